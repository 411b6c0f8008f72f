/*
 * Global, reassignable logger holder that starts with a DefaultLogger.
 */
package app.main

import app.logging.DefaultLogger
import app.logging.Logger

object AppLog {
    var logger: Logger = DefaultLogger()
}

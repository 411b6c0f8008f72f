package fm.radiocrazy

import app.logging.DefaultLogger
import app.main.AppLog

/** `AppLog()` builds the default header provider that AppLog holds. */
operator fun AppLog.invoke(): app.logging.Logger = DefaultLogger()

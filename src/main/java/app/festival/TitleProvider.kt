/*
 * Supplies a display string that is built using an Android Context.
 */
package app.festival

import android.content.Context

interface TitleProvider {
    fun getTitle(context: Context): String
}

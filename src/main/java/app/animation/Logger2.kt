/*
 * Tagged wrapper over android.util.Log: each method joins its arguments through format and passes
 * them to Log only when the integer level check succeeds.
 */
package app.animation

import android.util.Log

class Logger2(private val tag: String){
    fun i(vararg message: Any?) {

        val string = format(1,*message)

        if (1.isLoggable()) {
            Log.i(tag,string)
        }
    }

    /**
     * Returns an empty string when the level fails the check, so the join is skipped; otherwise
     * the arguments are joined with single spaces and nulls appear as the text null.
     */
    fun format(level: Int, vararg objs: Any?): String {
        var string = ""
        if (level.isLoggable()) {
            string = objs.joinToString(separator = " " , prefix = "",postfix = "")
        }
        return string
    }

    fun debug(vararg message: Any?) {


        val string = format(0,*message)

        if (1.isLoggable()) {
            Log.i(tag,string)
        }
    }

    fun warn(vararg message: Any?) {

        val string = format(2, *message)

        if (2.isLoggable()) {
            Log.w(tag,string)
        }
    }

    // Only levels of 3 and above are written out.
    private fun Int.isLoggable(): Boolean {
        return 3 <= this
    }
}

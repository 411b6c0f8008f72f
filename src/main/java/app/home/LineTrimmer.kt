/*
 * Function object that strips leading and trailing whitespace from one line.
 */
package app.home

object LineTrimmer : (String) -> String {
    override fun invoke(str: String): String = str.trim()
}

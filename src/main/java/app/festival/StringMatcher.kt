/*
 * A predicate that is true only when the given string equals the stored value.
 */
package app.festival

class StringMatcher(private val value: String) : (String) -> Boolean {
  override fun invoke(other: String): Boolean = other == value
}

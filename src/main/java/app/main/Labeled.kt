/*
 * Display label plus an optional sort position that defaults to null.
 */
package app.main

interface Labeled {
    val label: String
    val sortOrder: Int? get() = null
}

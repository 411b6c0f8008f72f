package app.ui.widgets

/** A screen that holds a back stack of content screens. */
interface BackStackController {
    fun popBackStack(immediate: Boolean, inclusive: Boolean)
}

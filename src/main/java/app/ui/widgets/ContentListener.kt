package app.ui.widgets

/** A content screen shown by a [BackStackController]: its title, and its close and finish requests. */
interface ContentListener {
    fun getTitle(): String?
    fun onCloseRequested(controller: BackStackController)
    fun onFinishRequested(controller: BackStackController)
}

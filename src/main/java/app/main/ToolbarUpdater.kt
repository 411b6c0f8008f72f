package app.main

/**
 * A host whose toolbar its screens can ask to rebuild (MainActivity).
 */
interface ToolbarUpdater {
    fun updateToolbar()
}

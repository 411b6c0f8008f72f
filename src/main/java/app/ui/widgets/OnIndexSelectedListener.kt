/*
 * A callback that receives the index of a selected entry.
 */
package app.ui.widgets

interface OnIndexSelectedListener {

    fun onIndexSelected(index: Int)

}

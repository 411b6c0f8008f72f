/*
 * Notified when the soft keyboard becomes shown or becomes hidden.
 */
package app.main

interface KeyboardListener {

    fun onKeyboardShown()
    fun onKeyboardHidden()

}

package app.useredit

import android.text.Editable
import com.google.android.material.textfield.TextInputEditText

/**
 * Row callbacks of the profile edit list, handled by UserEditFragment.
 */
interface UserEditListener {
    fun onTextChanged(editable: Editable, item: UserEditItem.Text)
    fun onEditorAction(textField: TextInputEditText, item: UserEditItem.Text): Boolean
    fun onSocialItemClick(item: UserEditItem.SocialItem)
    /** The account row's registration button. */
    fun showImageSheet()
    /** The avatar row's button. */
    fun pickImage()
    /** The account row's sign-in button. */
    fun showTextEditor()
}

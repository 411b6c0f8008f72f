/*
 * Holds the views of each profile edit row type and forwards their events to UserEditListener,
 * doing nothing when the listener is null. Views are looked up by id once, when a holder is built.
 * The text row reports edits and Enter presses, and the image and account rows report clicks. The
 * identity row reports the SocialItem in the tapped view's tag. Text and identity rows depend on a
 * view tag holding their UserEditItem; without it, their events are dropped.
 */
package app.useredit

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import fm.radiocrazy.R

/**
 * View holders of the profile edit rows; each forwards its events to the listener.
 */
sealed class UserEditViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    class ImageViewHolder(root: View, val listener: UserEditListener?) : UserEditViewHolder(root), View.OnClickListener {
        val imageView: ImageView = root.findViewById(R.id.user_edit_image_image)
        val button: View = root.findViewById(R.id.user_edit_image_button)

        /**
         * Every click routed here asks for an image, whichever view was tapped.
         */
        override fun onClick(v: View?) {
            listener?.pickImage()
        }
    }

    class TextViewHolder(root: View, val listener: UserEditListener?) : UserEditViewHolder(root), TextWatcher, View.OnKeyListener {
        val titleView: TextView = root.findViewById(R.id.user_edit_text_title)
        val editText: TextInputEditText = root.findViewById(R.id.user_edit_text_edit_text)

        override fun afterTextChanged(s: Editable?) {
            // The tag holds the row being shown; while it is not set yet nothing is reported.
            val item = editText.tag as? UserEditItem.Text ?: return
            // Runs after each edit and passes the field's current Editable with the row; a null
            // Editable is dropped.
            if (s != null) listener?.onTextChanged(s, item)
        }

        /**
         * Only afterTextChanged reports anything, so the earlier text callbacks are left empty.
         */
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        /**
         * Acts only on the release of Enter, so one key press gives one call. Other keys and the
         * key-down event return false and stay with the field. A missing Text tag or listener also
         * leaves the key unhandled.
         */
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode != KeyEvent.KEYCODE_ENTER || event?.action != KeyEvent.ACTION_UP) return false
            val item = editText.tag as? UserEditItem.Text ?: return false
            return listener?.onEditorAction(editText, item) ?: false
        }
    }

    class IdentityViewHolder(root: View, val listener: UserEditListener?) : UserEditViewHolder(root), View.OnClickListener {
        val container: View = root.findViewById(R.id.user_edit_identity_container)
        val iconView: ImageView = root.findViewById(R.id.user_edit_identity_icon)
        val statusView: TextView = root.findViewById(R.id.user_edit_identity_status)
        val actionView: TextView = root.findViewById(R.id.user_edit_identity_action)

        override fun onClick(v: View?) {
            (v?.tag as? UserEditItem.SocialItem)?.let { listener?.onSocialItemClick(it) }
        }
    }

    class AccountViewHolder(root: View, val listener: UserEditListener?) : UserEditViewHolder(root), View.OnClickListener {
        val messageView: TextView = root.findViewById(R.id.user_edit_account_message)
        val registrationButton: MaterialButton = root.findViewById(R.id.user_edit_account_registration_button)
        val signInButton: MaterialButton = root.findViewById(R.id.user_edit_account_signin_button)

        /**
         * By view identity, the registration button calls showImageSheet and the sign-in button
         * calls showTextEditor; any other view makes no call.
         */
        override fun onClick(v: View?) {
            when (v) {
                registrationButton -> listener?.showImageSheet()
                signInButton -> listener?.showTextEditor()
            }
        }
    }

    /**
     * Row holder with no views or events of its own.
     */
    class SpaceViewHolder(root: View) : UserEditViewHolder(root)
}

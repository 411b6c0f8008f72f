/*
 * A RecyclerView adapter that shows a list of UserEditItem values as rows of five kinds: image,
 * editable text, social identity, account prompt and spacer. getItemViewType maps each item
 * subclass to a ViewType code. onCreateViewHolder turns that code back into a ViewType, inflates
 * the matching data-binding layout and gives it the colors from the app state. onBindViewHolder
 * then fills the holder from the item at that position. Every holder except the spacer receives
 * the listener and is itself registered as the click, text-change or key listener, so user actions
 * are handled in the holders and not in the adapter.
 */
package app.useredit

import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import app.databinding.UserEditAccountBinding
import app.databinding.UserEditIdentityBinding
import app.databinding.UserEditImageBinding
import app.databinding.UserEditSpaceBinding
import app.databinding.UserEditTextBinding
import app.main.getNamedImage
import app.main.getStringByName
import app.main.getAppState
import app.ui.inflateBinding
import app.ui.setImage
import fm.radiocrazy.R

open class UserEditAdapter(val items: List<UserEditItem>, val listener: UserEditListener?) : RecyclerView.Adapter<UserEditViewHolder>() {
    /**
     * The when has no else branch, so every UserEditItem subclass must map to a ViewType here.
     * EmptyItem shows as the account prompt and DividerItem as a spacer.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is UserEditItem.Img -> ViewType.IMAGE.viewType
            is UserEditItem.Text -> ViewType.TEXT.viewType
            is UserEditItem.SocialItem -> ViewType.IDENTITY.viewType
            is UserEditItem.EmptyItem -> ViewType.ACCOUNT.viewType
            is UserEditItem.DividerItem -> ViewType.SPACE.viewType
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserEditViewHolder {
        // If the app state or its state is null, each binding gets null colors rather than
        // failing.
        val store = parent.context.getAppState()
        // from throws for a code that is not a ViewType entry, so viewType must be one that
        // getItemViewType returned.
        val viewTypeEnum = ViewType.from(viewType)
        return when (viewTypeEnum) {
            ViewType.IMAGE -> {
                parent.inflateBinding<UserEditImageBinding>(R.layout.user_edit_image).let {
                    it.colors = store?.state?.colors
                    UserEditViewHolder.ImageViewHolder(it.root, listener)
                }
            }
            ViewType.TEXT -> {
                parent.inflateBinding<UserEditTextBinding>(R.layout.user_edit_text).let {
                    it.colors = store?.state?.colors
                    UserEditViewHolder.TextViewHolder(it.root, listener)
                }
            }
            ViewType.IDENTITY -> {
                parent.inflateBinding<UserEditIdentityBinding>(R.layout.user_edit_identity).let {
                    it.colors = store?.state?.colors
                    // For the identity, account and spacer layouts the colors are applied at once,
                    // before the holder is built. The image and text bindings wait for the
                    // binding's normal scheduled pass.
                    it.executePendingBindings()
                    UserEditViewHolder.IdentityViewHolder(it.root, listener)
                }
            }
            ViewType.ACCOUNT -> {
                parent.inflateBinding<UserEditAccountBinding>(R.layout.user_edit_account).let {
                    it.colors = store?.state?.colors
                    it.executePendingBindings()
                    UserEditViewHolder.AccountViewHolder(it.root, listener)
                }
            }
            ViewType.SPACE -> {
                parent.inflateBinding<UserEditSpaceBinding>(R.layout.user_edit_space).let {
                    it.colors = store?.state?.colors
                    it.executePendingBindings()
                    UserEditViewHolder.SpaceViewHolder(it.root)
                }
            }
        }
    }

    /**
     * Payloads are ignored, so a partial change notification rebinds the whole row.
     */
    override fun onBindViewHolder(holder: UserEditViewHolder, position: Int, payloads: MutableList<Any>) {
        onBindViewHolder(holder, position)
    }

    override fun onBindViewHolder(holder: UserEditViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is UserEditViewHolder.ImageViewHolder -> {
                // Each check guards against a holder and item of different kinds; in that case
                // nothing is bound. Because the holder type comes from the item's class, the kinds
                // normally match.
                if (item is UserEditItem.Img) {
                    // A bitmap takes priority over img. When both are null, the named image
                    // "no_user_image" is shown instead.
                    if (item.bitmap != null) {
                        holder.imageView.setImageBitmap(item.bitmap)
                    } else {
                        holder.imageView.setImage(item.img ?: holder.itemView.context?.getNamedImage("no_user_image"))
                    }
                    holder.button.setOnClickListener(holder)
                }
            }

            is UserEditViewHolder.TextViewHolder -> {
                if (item is UserEditItem.Text) {
                    val context = holder.itemView.context
                    // The title is looked up by a composed name, for example key "email" gives
                    // "user_edit_email".
                    holder.titleView.text = context.getStringByName("user_edit_${item.key}")
                    // Detaching the holder's watcher first keeps setText from reporting the bound
                    // value as a user edit. The tag is set to the new item before the watcher is
                    // re-added, so later edits go to the current item and not to the row's
                    // previous one.
                    holder.editText.removeTextChangedListener(holder)
                    holder.editText.setText(item.value ?: "")
                    holder.editText.tag = item
                    holder.editText.addTextChangedListener(holder)
                    holder.editText.setOnKeyListener(holder)
                }
            }

            is UserEditViewHolder.IdentityViewHolder -> {
                if (item is UserEditItem.SocialItem) {
                    val context = holder.itemView.context
                    holder.iconView.setImage(context.getNamedImage(item.key), placeholder = null)
                    // A non-null identity counts as linked, and the action text then offers to
                    // unlink.
                    if (item.identity != null) {
                        holder.statusView.text = context.getStringByName("user_edit_linked")
                        holder.actionView.text = context.getStringByName("user_edit_unlink")
                    } else {
                        holder.statusView.text = context.getStringByName("user_edit_not_linked")
                        holder.actionView.text = context.getStringByName("user_edit_link")
                    }
                    // The tag carries the item so the holder's click handler can tell which
                    // identity was tapped.
                    holder.container.tag = item
                    holder.container.setOnClickListener(holder)
                }
            }

            is UserEditViewHolder.AccountViewHolder -> {
                if (item is UserEditItem.EmptyItem) {
                    val context = holder.itemView.context
                    holder.messageView.text = context.getStringByName("user_edit_account_message")
                    holder.registrationButton.text = context.getStringByName("registration_button")
                    holder.signInButton.text = context.getStringByName("signin_button")
                    holder.registrationButton.setOnClickListener(holder)
                    holder.signInButton.setOnClickListener(holder)
                }
            }

            is UserEditViewHolder.SpaceViewHolder -> {
                if (item is UserEditItem.DividerItem) {
                    // A spacer has nothing to bind.
                }
            }
        }
    }

    override fun getItemCount() = items.size;

    /**
     * The codes 0 to 4 are the values getItemViewType returns. They must stay distinct, because
     * from returns the first entry whose code matches.
     */
    enum class ViewType(val viewType: Int) {
        IMAGE(0),
        TEXT(1),
        IDENTITY(2),
        ACCOUNT(3),
        SPACE(4);

        companion object {
            // Throws NoSuchElementException for an unknown view type.
            fun from(viewType: Int) = values().first { it.viewType == viewType }
        }
    }
}

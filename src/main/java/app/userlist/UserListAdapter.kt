/*
 * Adapter over a fixed list of UserListItem entries, all of which map to the single USER_PROFILE
 * row type. Rows are inflated through data binding with the app's colors, taken from the store
 * attached to the parent, and each row is bound to the item's UserProfile.
 */
package app.userlist

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.action.AppState
import app.admission.AdapterContext
import app.ui.inflateBinding
import databinding.UserListUserProfileBinding
import fm.radiocrazy.R

open class UserListAdapter(
  val items: List<UserListItem>,
  val listener: UserListItemListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  enum class ViewType(
    val viewType: Int
  ) {
    USER_PROFILE(0);

    companion object
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun getItemViewType(position: Int): Int {
    // Both item kinds share one layout, so Followee and User rows differ only in the item passed
    // to bind.
    return when (items[position]) {
      is UserListItem.User, is UserListItem.Followee -> ViewType.USER_PROFILE.viewType
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The cast throws for any holder not created by onCreateViewHolder below.
    val element = (holder as UserListViewHolder)
    val item = items[position]

    when (element) {
      is UserListViewHolder.UserListItemViewHolder -> {
        when (item) {
          is UserListItem.Followee -> element.bind(item, item.value)
          is UserListItem.User -> element.bind(item, item.value)
        }
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val store = AdapterContext.getStore(parent)

    // first throws if the view type matches no enum entry.
    return when (ViewType.values().first { it.viewType == viewType }) {
      ViewType.USER_PROFILE -> {
        val binder: UserListUserProfileBinding = parent.inflateBinding(R.layout.user_list_user_profile)
        // A missing store or state leaves colors null.
        binder.colors = (store?.state as AppState?)?.colors
        binder.executePendingBindings()
        UserListViewHolder.UserListItemViewHolder(
          binder.root,
          listener
        )
      }
    }
  }

}

package app.userlist

/**
 * Tap on a user list row.
 */
interface UserListItemListener {
    fun onItemClick(item: UserListItem)
}

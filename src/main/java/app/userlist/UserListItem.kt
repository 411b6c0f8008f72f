package app.userlist

import com.solbevia.fespli.model.UserProfile

/**
 * Two list entry kinds, each wrapping a UserProfile.
 */
sealed class UserListItem {
  data class Followee(val value: UserProfile) : UserListItem()
  data class User(val value: UserProfile) : UserListItem()
}

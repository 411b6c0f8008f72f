package app.profile

import fm.radiocrazy.R
import merch.CommerceApp

/** Signs the app in and opens the My profile tab. */
fun CommerceApp.openMyProfile() {
    signIn()
    tab(R.id.navigation_my_profile)
    idle(3.0)
}

/** Signs the app in and opens the profile edit sheet from the My profile tab. */
fun CommerceApp.openProfileEdit() {
    openMyProfile()
    shown(R.id.user_detail_edit_button_button).performClick()
    idle(1.0)
}

package app.userdetail

/**
 * User detail画面の表示モード
 *
 */
enum class ProfileMode {
    /**
     * Makes the screen rebuild from the signed-in user on app-wide refresh events.
     */
    MY_PROFILE,
    USER,
}

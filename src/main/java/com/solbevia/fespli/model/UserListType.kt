/*
 * Two list kinds, FOLLOWEES and USERS, carrying no data or behavior.
 */
package com.solbevia.fespli.model

enum class UserListType {
    FOLLOWEES,
    USERS
}

/*
 * Two states, WAIT and UPDATING, with no transitions defined here.
 */
package com.solbevia.fespli.model

enum class UpdateState {
    WAIT,
    UPDATING
}

/*
 * Matches passes with the canceled pass's id; any non-PassCanceled action makes the cast throw.
 */
package app.action

import com.solbevia.fespli.model.Pass

class PassFilter(val state: Action) : (Pass) -> Boolean {
    override fun invoke(pass: Pass): Boolean {
        return pass.id == (state as Action.PassCanceled).pass.id
    }
}

package app.ticket

import com.solbevia.fespli.party.PartyInvitationMethod

/**
 * Receives the invitation method picked in a list row.
 */
interface PartyInvitationMethodListener {
    fun onMethodClick(method: PartyInvitationMethod)
}

package com.solbevia.fespli.party

/**
 * How a party invitation is sent: LINE (the share sheet), e-mail or SMS.
 */
enum class PartyInvitationMethod {
    LINE, EMAIL, SMS
}

/** No installed app handles the chosen method. */
class PartyInvitationMethodNotSupportedException : Exception()

/*
 * These aliases let ApiClient's names refer to the declared API interfaces; an alias is the same
 * type, not a wrapper.
 */
package app.network

/** The names ApiClient gives the declared API interfaces. */
typealias UserAddressAPI = AddressApi
typealias HelpAPI = HelpApi
typealias HomeAPI = HomeApi
typealias InformationAPI = InformationApi
typealias MediaAPI = MediaApi
typealias MerchAPI = MerchApi
typealias MapAPI = SpotApi
typealias TicketRegistrationAPI = TicketRegistrationApi
typealias TicketTransferAPI = TicketTransferApi
typealias TimetableAPI = TimetableApi
typealias TwitterTokenAPI = TwitterTokenApi
typealias UserAPI = UserApi

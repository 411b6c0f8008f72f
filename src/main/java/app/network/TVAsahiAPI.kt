package app.network

/**
 * ApiClient creates this interface, but nothing calls it yet.
 */
interface TVAsahiAPI

package app.network

import com.solbevia.fespli.api.APIError
import java.io.IOException

/**
 * Thrown by AuthInterceptor for an error status. It is an IOException, so the call delivers it to
 * the subscriber's onError; the message is the one the server sent.
 */
class ApiException(val error: APIError) : IOException(error.data.attributes.message)

package app.network

import com.solbevia.fespli.api.CreateDirectUploadParams
import com.solbevia.fespli.api.DirectUploadAPIResponse
import android.util.Base64
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import java.security.MessageDigest

interface StorageAPI {
    /**
     * Registers a blob and returns where to PUT its bytes, and the signed id that refers to the
     * blob afterwards. The response is bare, not wrapped in APIResource.
     */
    @POST("v1/direct_uploads")
    fun createDirectUpload(
        @Body params: CreateDirectUploadParams
    ): Observable<DirectUploadAPIResponse>

    companion object {
        /**
         * The blob checksum a direct upload declares: Base64 of the MD5 of the bytes, or null when
         * MD5 is not available.
         */
        fun checksum(bytes: ByteArray): String? = runCatching {
            Base64.encodeToString(MessageDigest.getInstance("MD5").digest(bytes), Base64.NO_WRAP)
        }.getOrNull()
    }
}

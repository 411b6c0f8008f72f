/*
 * Maps the server's JSON reply for a stored blob, with snake_case keys renamed through SerialName,
 * and uploads the blob's bytes. upload reads the url and headers from the nested DirectUploadInfo,
 * builds a PUT request from them and sends it only when the Observable is subscribed.
 */
package com.solbevia.fespli.api

import io.reactivex.rxjava3.core.Observable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException

@Serializable
data class DirectUploadAPIResponse(
    val id: Int,
    val key: String,
    val filename: String,

    @SerialName("content_type")
    val contentType: String,

    val metadata: HashMap<String, String>?,

    @SerialName("byte_size")
    var byteSize: Int,
    var checksum: String,

    @SerialName("signed_id")
    var signedId: String,

    @SerialName("direct_upload")
    var directUpload: DirectUploadInfo
) {
    /**
     * PUTs the bytes to the direct-upload url with its headers; emits the HTTP status once the
     * upload succeeded, or an IOException.
     */
    fun upload(bytes: ByteArray): Observable<Int> = Observable.fromCallable {
        // Header names are matched ignoring case, so "content-type" also sets the body's media
        // type; with no match, null is passed as the type.
        val contentType = directUpload.headers.entries.firstOrNull { it.key.equals("Content-Type", true) }?.value
        val request = Request.Builder()
            .url(directUpload.url)
            .apply { directUpload.headers.forEach { (name, value) -> header(name, value) } }
            .put(RequestBody.create(contentType?.let { MediaType.parse(it) }, bytes))
            .build()
        // execute blocks the subscribing thread, and use closes the response whether the status
        // check throws or returns the code.
        OkHttpClient().newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Upload failed with status ${response.code()}")
            response.code()
        }
    }
}

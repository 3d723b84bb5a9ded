/*
 * Sends an in-memory ByteString as an OkHttp request body, with the exact byte count as its
 * length, so the same content can be written more than once.
 */
package request.body

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.ByteString

class ByteStringRequestBody(
    private val mediaType: MediaType?,
    private val content: ByteString
) : RequestBody() {

    override fun contentLength(): Long = content.size.toLong()

    override fun contentType(): MediaType? = mediaType

    override fun writeTo(sink: BufferedSink) {
        sink.write(content)
    }
}

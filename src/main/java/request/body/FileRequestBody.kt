/*
 * Streams a file's bytes as an OkHttp request body, taking the length from the file size.
 */
package request.body

import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.File

class FileRequestBody(
    private val mediaType: MediaType?,
    private val file: File
) : RequestBody() {

    override fun contentLength(): Long = file.length()

    override fun contentType(): MediaType? = mediaType

    override fun writeTo(sink: BufferedSink) {
        // Each write opens a new source, and use closes it even when copying to the sink fails.
        file.source().use { source ->
            sink.writeAll(source)
        }
    }
}

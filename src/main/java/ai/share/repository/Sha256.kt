package ai.share.repository

import java.security.MessageDigest

// SHA-256 of the UTF-8 bytes as lowercase hex
fun String.hash(): String {
    // 32 digest bytes become 64 hex characters; there is no normalisation, so a leading + or a
    // space changes the hash.
    return MessageDigest.getInstance("SHA-256")
        .digest(toByteArray())
        .joinToString("") { "%02x".format(it) }
}

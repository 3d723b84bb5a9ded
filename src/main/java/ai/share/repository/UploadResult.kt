/*
 * Holds counts of accepted and rejected items from an upload.
 */
package ai.share.repository

data class UploadResult(val accepted: Int, val rejected: Int)

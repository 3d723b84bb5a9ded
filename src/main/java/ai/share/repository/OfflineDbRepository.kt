/*
 * Contract for looking up a number in the locally stored risk database.
 */
package ai.share.repository

interface OfflineDbRepository {
    suspend fun check(number: String): OfflineResult?
}

/*
 * Contract for asking the remote service how risky a number is.
 */
package ai.share.repository

interface CloudQueryRepository {
    suspend fun checkRisk(number: String): CloudResult
}

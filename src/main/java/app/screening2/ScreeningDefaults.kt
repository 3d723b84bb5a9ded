/*
 * Empty object with no members.
 */
package app.screening2

object ScreeningDefaults

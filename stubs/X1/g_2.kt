/*
 * Stand-in for an obfuscated library entry type that ItemAtIndexFunction's last branch indexes,
 * with its default entry. No served package exposes it under this name.
 */
package X1

class g_2 {
    companion object {
        /** The default entry. */
        val e = g_2()
    }
}

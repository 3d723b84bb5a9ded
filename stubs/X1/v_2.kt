/*
 * Stand-in for an obfuscated library class that ItemAtIndexFunction's last branch reads: optional
 * per-index overrides. No served package exposes it under this name; only the called member is here.
 */
package X1

class v_2(val a: Map<Int, Any>?)

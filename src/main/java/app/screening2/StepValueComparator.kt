/*
 * Orders map entries by ascending Long value, ignoring keys.
 */
package app.screening2

/** 按 Map 条目的值升序比较。 */
class StepValueComparator : Comparator<Map.Entry<String, Long>> {
    override fun compare(a: Map.Entry<String, Long>, b: Map.Entry<String, Long>): Int =
        a.value.compareTo(b.value)
}

package risk

/** 内置号段拦截规则：境外、短信群发与虚拟运营商号段，以这些前缀开头的号码直接拦截。 */
class PrefixMatcher(val ruleVersion: Int) {
    val prefixes: List<String> = listOf("00", "1069", "162", "165", "167", "170", "171")
}

package detect

/** 骚扰号码类别；[tag] 为服务端与本地库中的类型标签，[label] 为展示文字。 */
enum class SpamCategory(val tag: String, val label: String) {
    FRAUD("fraud", "诈骗电话"),
    TELEMARKETING("telemarketing", "广告营销"),
    CUSTOMER_SERVICE("customer_service", "客服热线"),
    HARASSMENT("harassment", "骚扰电话");

    companion object {
        /** 类型标签对应的展示文字；未知标签返回 null。 */
        fun labelFor(tag: String?): String? = entries.firstOrNull { it.tag == tag }?.label
    }
}

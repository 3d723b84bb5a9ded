/*
 * Checks, masks and normalizes phone numbers with simple prefix, length and regex rules. The three
 * methods work on their input string as given.
 */
package app.screening2

import java.util.regex.Pattern

/**
 * 电话号码验证工具类
 *
 * 根据号码前缀、长度和正则表达式进行号码有效性验证
 *
 * 验证规则：
 * 1. 中国大陆手机号：1开头，11位数字
 * 2. 中国大陆固定电话：区号+号码，如 0731-xxx
 * 3. 400/800电话：10位数字
 * 4. 95/96开头：5-6位数字
 * 5. 国际号码：00开头，10-15位数字
 * 6. 8位号码
 */
object PhoneNumberUtils {

    /** 中国大陆手机号正则表达式 */
    val MOBILE_PATTERN: Pattern = Pattern.compile("^1[3-9]\\d{9}$")

    /** 中国大陆固定电话正则表达式（带区号） */
    val AREA_CODE_PATTERN: Pattern = Pattern.compile("^0\\d{2,3}")

    /** 国家/地区代码前缀 */
    val COUNTRY_CODES: List<String> = listOf("+86", "86", "+852", "852", "+853", "853", "+886", "886")

    /**
     * 检查号码是否有效
     *
     * @param phoneNumber 原始电话号码
     * @return 号码是否有效
     */
    fun isValidNumber(phoneNumber: String): Boolean {
        if (phoneNumber.isBlank()) return false

        // The first matching rule wins. Rule 6 accepts any 8-character string regardless of
        // prefix.
        return when {
            // Rule 1: 中国大陆手机号（1开头，11位）
            phoneNumber.length == 11 && MOBILE_PATTERN.matcher(phoneNumber).matches() -> true

            // Rule 2: 中国大陆固定电话（带区号）
            phoneNumber.startsWith("0") && phoneNumber.length in 10..12 -> true

            // Rule 3: 400/800电话
            (phoneNumber.startsWith("400") || phoneNumber.startsWith("800")) &&
                phoneNumber.length == 10 -> true

            // Rule 4: 95/96开头
            phoneNumber.startsWith("95") && phoneNumber.length in 5..6 -> true
            // Both 95 and 96 numbers accept 5 or 6 characters, for example "95588".
            phoneNumber.startsWith("96") && phoneNumber.length in 5..6 -> true

            // Rule 5: 国际号码（00开头）
            phoneNumber.startsWith("00") && phoneNumber.length in 10..15 -> true

            // Rule 6: 8位号码
            phoneNumber.length == 8 -> true

            else -> false
        }
    }

    /**
     * 对号码进行脱敏处理
     *
     * @param phoneNumber 原始电话号码
     * @return 脱敏后的号码：保留前3位和后4位，中间用*填充（*数量=原号码位数-7）
     */
    fun maskNumber(phoneNumber: String): String {
        // Seven characters or fewer would leave nothing to hide between prefix and suffix.
        if (phoneNumber.length <= 7) return "***"

        val prefix = phoneNumber.take(3)
        val suffix = phoneNumber.takeLast(4)
        // For "13812345678" (11 characters) this is 4 stars, giving "138****5678".
        val maskedLength = phoneNumber.length - 7
        val masked = "*".repeat(maskedLength)

        return prefix + masked + suffix
    }

    /**
     * 对号码进行脱敏处理，若号码为空或无效则返回"***"
     *
     * @param phoneNumber 可能为null的电话号码
     * @return 脱敏后的号码，或"***"
     */
    fun maskNumberOrStars(phoneNumber: String?): String {
        // Null, empty and whitespace-only input all give "***" without calling maskNumber.
        return if (phoneNumber.isNullOrBlank()) {
            "***"
        } else {
            maskNumber(phoneNumber)
        }
    }

    /**
     * 清洗电话号码（移除格式化字符，去除国家代码）
     *
     * @param input 原始号码输入
     * @return 清洗后的纯数字（尝试获取11位）
     */
    fun normalizeNumber(input: String?): String {
        // Null or blank input becomes the empty string.
        if (input.isNullOrBlank()) return ""

        // 1. 移除所有非数字字符
        val digits = input.filter { it.isDigit() }

        // 2. 检查中国国家区号 86
        // 注意：使用 length > 11 避免把11位手机号的前面几位误删
        val removed86 = if (digits.length > 11 && digits.startsWith("86")) {
            // "+86 138-1234-5678" filters to "8613812345678" (13 digits), which becomes
            // "13812345678". An 11-digit number starting with 86 is kept whole.
            digits.removePrefix("86")
        } else {
            digits
        }

        // 3. 检查港澳台区号 (852, 853, 886)
        val removed852 = if (removed86.length >= 11 && removed86.startsWith("852")) {
            // The 852, 853 and 886 checks run in order, each on the previous result, and each
            // needs at least 11 digits.
            removed86.removePrefix("852")
        } else {
            removed86
        }
        val removed853 = if (removed852.length >= 11 && removed852.startsWith("853")) {
            removed852.removePrefix("853")
        } else {
            removed852
        }
        val removed886 = if (removed853.length >= 11 && removed853.startsWith("886")) {
            removed853.removePrefix("886")
        } else {
            removed853
        }

        // 4. 如果长度超过11位且不是国际格式 (00)，智能截取后11位
        if (removed886.isBlank()) {
            return removed886
        }

        // International numbers starting with 00 keep all their digits.
        if (removed886.startsWith("00")) {
            return removed886
        }

        if (removed886.length == 11 && MOBILE_PATTERN.matcher(removed886).matches()) {
            return removed886
        }

        if (removed886.length > 11) {
            // Extra leading digits are dropped if the last 11 form a mobile number. For example,
            // "1259313812345678" becomes "13812345678".
            val last11 = removed886.takeLast(11)
            if (MOBILE_PATTERN.matcher(last11).matches()) {
                return last11
            }
        }

        // 5. 固定电话（带区号）原样返回
        if (removed886.startsWith("0") && removed886.length in 10..12 &&
            AREA_CODE_PATTERN.matcher(removed886).matches()
        ) {
            return removed886
        }

        // 6. 400/800电话及95开头号码原样返回
        if (((removed886.startsWith("400") || removed886.startsWith("800")) && removed886.length == 10) ||
            removed886.startsWith("95")
        ) {
            return removed886
        }

        // Anything not matched above is returned as the cleaned digit string.
        return removed886
    }

}

package detect

/** 对来电采取的动作；写入 call_log 时取小写名称。 */
enum class CallAction {
    ALLOW,
    REJECT,
    SILENCE,
    SKIP,
}

package update

/** 更新服务报告的新版本。 */
data class UpdateInfo(
    val version: String,
    val versionCode: Int,
    val description: String,
)

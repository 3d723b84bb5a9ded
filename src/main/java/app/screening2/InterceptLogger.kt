package app.screening2

import app.data.dao.CallLogDao
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 拦截日志服务
 *
 * 记录每个来电的拦截决策过程。
 */
@Singleton
class InterceptLogger @Inject constructor(
    val callLogDao: CallLogDao
) {

    /** 日志协程作用域 */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

}

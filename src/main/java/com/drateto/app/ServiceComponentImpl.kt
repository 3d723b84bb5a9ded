package com.drateto.app

import android.app.Service
import builders.ComponentBuilderImpl
import com.drateto.app.screening.CallScreeningServiceImpl

/** 服务组件：为服务注入 @Inject 字段。 */
class ServiceComponentImpl(
    val appComponentImpl: AppComponentImpl,
    val service: Service,
) : ComponentBuilderImpl.RetainedOrServiceComponent {

    fun injectCallScreeningServiceImpl(instance: CallScreeningServiceImpl) {
        instance.whitelistRepository = appComponentImpl.whitelistRepositoryImplProvider.get()
        instance.blacklistRepository = appComponentImpl.blacklistRepositoryImplProvider.get()
        instance.offlineDbRepository = appComponentImpl.databaseSyncRepositoryImplProvider.get()
        instance.cloudQueryRepository = appComponentImpl.remoteCallGuardRepositoryImplProvider.get()
        instance.interceptLogger = appComponentImpl.interceptLoggerProvider.get()
        instance.performanceMonitor = appComponentImpl.screeningPerformanceMonitorProvider.get()
        instance.aiSpamEngine = appComponentImpl.aiDetectClientProvider.get()
        instance.userPrefs = appComponentImpl.userPrefsProvider.get()
        instance.contactLookup = appComponentImpl.contactLookupProvider.get()
    }
}

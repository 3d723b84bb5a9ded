package com.drateto.app

import android.app.Activity
import builders.ComponentBuilderImpl
import dagger.hilt.android.ActivityRetainedLifecycle
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.internal.builders.ActivityComponentBuilder
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import javax.inject.Provider

/** 跨配置变更保留的组件：持有 Activity 组件的构建器与保留生命周期。 */
class ActivityRetainedComponentImpl(
    val appComponentImpl: AppComponentImpl,
    val savedStateHandleHolder: SavedStateHandleHolder,
) : ComponentBuilderImpl.RetainedOrServiceComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

    private val lifecycleProvider: Provider<ActivityRetainedLifecycle> = DoubleCheck.provider(Provider {
        ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle()
    })

    override fun getActivityRetainedLifecycle(): ActivityRetainedLifecycle = lifecycleProvider.get()

    override fun activityComponentBuilder(): ActivityComponentBuilder = ActivityComponentBuilderImpl(this)

    class ActivityComponentBuilderImpl(private val retainedComponent: ActivityRetainedComponentImpl) : ActivityComponentBuilder {
        private var activity: Activity? = null

        override fun activity(activity: Activity): ActivityComponentBuilder {
            this.activity = Preconditions.checkNotNull(activity)
            return this
        }

        override fun build(): ActivityComponent {
            checkNotNull(activity) { "${Activity::class.java.canonicalName} must be set" }
            return ActivityComponentImpl(retainedComponent.appComponentImpl, retainedComponent, activity!!)
        }
    }
}

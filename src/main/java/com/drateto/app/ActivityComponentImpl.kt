package com.drateto.app

import android.app.Activity
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.managers.FragmentComponentManager

/** Activity 组件：向 Hilt 提供 ViewModel 工厂与 Fragment 组件构建器。 */
class ActivityComponentImpl(
    val appComponentImpl: AppComponentImpl,
    val retainedComponent: ActivityRetainedComponentImpl,
    val activity: Activity,
) : ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint {

    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
            ViewModelComponentImpl.viewModelKeys(),
            ViewModelComponentImpl.Builder(appComponentImpl, retainedComponent),
        )

    override fun fragmentComponentBuilder(): FragmentComponentBuilder =
        FragmentComponentBuilderImpl(appComponentImpl, retainedComponent, this)
}

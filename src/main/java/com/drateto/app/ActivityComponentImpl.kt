package com.drateto.app

import android.app.Activity
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.internal.builders.FragmentComponentBuilder
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.managers.FragmentComponentManager
import dagger.hilt.internal.GeneratedComponent

/** Activity 组件：向 Hilt 提供 ViewModel 工厂与 Fragment 组件构建器。 */
class ActivityComponentImpl(
    val appComponentImpl: AppComponentImpl,
    val retainedComponent: ActivityRetainedComponentImpl,
    val activity: Activity,
) : ActivityComponent, GeneratedComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint {

    override fun getViewModelKeys(): Map<Class<*>, Boolean> = ViewModelComponentImpl.viewModelKeys()

    override fun getViewModelComponentBuilder(): ViewModelComponentBuilder =
        ViewModelComponentImpl.Builder(appComponentImpl, retainedComponent)

    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory =
        DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(viewModelKeys, viewModelComponentBuilder)

    override fun fragmentComponentBuilder(): FragmentComponentBuilder =
        FragmentComponentBuilderImpl(appComponentImpl, retainedComponent, this)
}

package com.drateto.app

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.drateto.app.ui.AuthViewModel
import com.drateto.app.ui.CallLogViewModel
import com.drateto.app.ui.HomeViewModel
import com.drateto.app.ui.ProfileViewModel
import com.drateto.app.ui.ai.AiShareViewModel
import dagger.hilt.android.ViewModelLifecycle
import dagger.hilt.android.components.ViewModelComponent
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.Preconditions
import javax.inject.Provider

/** ViewModel 组件：按类提供每个 @HiltViewModel，仓库接口绑定到各自的 *Impl。 */
class ViewModelComponentImpl(
    val appComponentImpl: AppComponentImpl,
    val retainedComponent: ActivityRetainedComponentImpl,
    val savedStateHandle: SavedStateHandle,
    val viewModelLifecycle: ViewModelLifecycle,
) : ViewModelComponent, GeneratedComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint {

    override fun getHiltViewModelMap(): Map<Class<*>, Provider<ViewModel>> {
        val app = appComponentImpl
        return mapOf(
            AuthViewModel::class.java to Provider { AuthViewModel(app.userPrefsProvider.get()) },
            HomeViewModel::class.java to Provider {
                HomeViewModel(app.callLogRepositoryImplProvider.get(), app.blacklistRepositoryImplProvider.get(),
                    app.whitelistRepositoryImplProvider.get(), app.userPrefsProvider.get())
            },
            CallLogViewModel::class.java to Provider { CallLogViewModel(app.callLogRepositoryImplProvider.get()) },
            ProfileViewModel::class.java to Provider {
                ProfileViewModel(app.blacklistRepositoryImplProvider.get(), app.whitelistRepositoryImplProvider.get(),
                    app.userPrefsProvider.get())
            },
            AiShareViewModel::class.java to Provider { AiShareViewModel(app.aiShareRepositoryImplProvider.get()) },
        )
    }

    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = emptyMap()

    class Builder(
        private val appComponentImpl: AppComponentImpl,
        private val retainedComponent: ActivityRetainedComponentImpl,
    ) : ViewModelComponentBuilder {
        private var savedStateHandle: SavedStateHandle? = null
        private var viewModelLifecycle: ViewModelLifecycle? = null

        override fun savedStateHandle(handle: SavedStateHandle): ViewModelComponentBuilder {
            savedStateHandle = Preconditions.checkNotNull(handle)
            return this
        }

        override fun viewModelLifecycle(viewModelLifecycle: ViewModelLifecycle): ViewModelComponentBuilder {
            this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle)
            return this
        }

        override fun build(): ViewModelComponent {
            checkNotNull(savedStateHandle) { "${SavedStateHandle::class.java.canonicalName} must be set" }
            checkNotNull(viewModelLifecycle) { "${ViewModelLifecycle::class.java.canonicalName} must be set" }
            return ViewModelComponentImpl(appComponentImpl, retainedComponent, savedStateHandle!!, viewModelLifecycle!!)
        }
    }

    companion object {
        /** The @HiltViewModel classes that HiltViewModelFactory may create. */
        fun viewModelKeys(): Map<Class<*>, Boolean> = listOf(
            AuthViewModel::class.java, HomeViewModel::class.java, CallLogViewModel::class.java,
            ProfileViewModel::class.java, AiShareViewModel::class.java,
        ).associateWith { true }
    }
}

package builders

import android.app.Service
import com.drateto.app.ActivityRetainedComponentImpl
import com.drateto.app.AppComponentImpl
import com.drateto.app.ServiceComponentImpl
import dagger.hilt.android.components.ActivityRetainedComponent
import dagger.hilt.android.components.ServiceComponent
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponent
import dagger.internal.Preconditions

/**
 * Builds the activity-retained component (after savedStateHandleHolder) or the service component
 * (after service), whichever was given.
 */
class ComponentBuilderImpl(private val appComponentImpl: AppComponentImpl) :
    ActivityRetainedComponentBuilder, ServiceComponentBuilder {

    /** What build() returns serves either role. */
    interface RetainedOrServiceComponent : ActivityRetainedComponent, ServiceComponent, GeneratedComponent

    private var savedStateHandleHolder: SavedStateHandleHolder? = null
    private var service: Service? = null

    override fun savedStateHandleHolder(savedStateHandleHolder: SavedStateHandleHolder): ComponentBuilderImpl {
        this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder)
        return this
    }

    override fun service(service: Service): ComponentBuilderImpl {
        this.service = Preconditions.checkNotNull(service)
        return this
    }

    override fun build(): RetainedOrServiceComponent {
        val service = service
        if (service != null) return ServiceComponentImpl(appComponentImpl, service)
        checkNotNull(savedStateHandleHolder) { "${SavedStateHandleHolder::class.java.canonicalName} must be set" }
        return ActivityRetainedComponentImpl(appComponentImpl, savedStateHandleHolder!!)
    }
}

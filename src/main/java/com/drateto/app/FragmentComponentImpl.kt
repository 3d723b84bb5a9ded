package com.drateto.app

import dagger.hilt.android.components.FragmentComponent
import dagger.hilt.internal.GeneratedComponent

/** Fragment 组件；应用的界面均为 Compose，Fragment 无需注入的成员。 */
class FragmentComponentImpl(
    val appComponentImpl: AppComponentImpl,
    val retainedComponent: ActivityRetainedComponentImpl,
    val activityComponent: ActivityComponentImpl,
) : FragmentComponent, GeneratedComponent

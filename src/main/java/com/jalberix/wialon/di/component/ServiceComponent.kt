/*
 * Declares a Dagger subcomponent that injects PushService, built through its nested Builder with
 * no inputs.
 */
package com.jalberix.wialon.di.component

import com.jalberix.wialon.fcm.PushService
import dagger.Subcomponent

@Subcomponent
interface ServiceComponent {

    fun inject(pushService: PushService)

    @Subcomponent.Builder
    interface Builder {

        fun build(): ServiceComponent
    }
}

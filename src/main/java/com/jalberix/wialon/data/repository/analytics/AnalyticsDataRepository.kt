/*
 * Forwards each analytics event unchanged to AnalyticsRemote, keeping no state and doing no
 * filtering or batching.
 */
package com.jalberix.wialon.data.repository.analytics

import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.repository.AnalyticsRepository

class AnalyticsDataRepository(private val analyticsRemote: AnalyticsRemote) : AnalyticsRepository {

    override fun postEvent(event: AnalyticsEvent) {
        analyticsRemote.postEvent(event)
    }
}

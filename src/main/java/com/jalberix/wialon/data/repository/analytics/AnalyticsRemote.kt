package com.jalberix.wialon.data.repository.analytics

import com.jalberix.wialon.domain.entities.AnalyticsEvent

/**
 * The analytics service the app reports user actions to.
 */
interface AnalyticsRemote {

    fun postEvent(event: AnalyticsEvent)
}

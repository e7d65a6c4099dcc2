package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.AnalyticsEvent

interface AnalyticsRepository {

    fun postEvent(event: AnalyticsEvent)
}

package com.jalberix.wialon.remote.di

import android.content.Context
import com.jalberix.wialon.data.repository.analytics.AnalyticsRemote
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.remote.analytics.AnalyticsSink

/**
 * Makes the remote that hands events to the analytics service; when not enabled, events are dropped.
 */
class AnalyticsCreator(private val context: Context, private val enabled: Boolean) {

    fun makeAnalyticsRemote(): AnalyticsRemote =
        if (enabled) AnalyticsSink else object : AnalyticsRemote {
            override fun postEvent(event: AnalyticsEvent) {}
        }
}

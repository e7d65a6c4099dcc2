// STAND-IN for the outside analytics service the app reports user actions to: it keeps every posted
// event in memory (events), so a test can read what the app sent.
package com.jalberix.wialon.remote.analytics

import com.jalberix.wialon.data.repository.analytics.AnalyticsRemote
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import java.util.concurrent.CopyOnWriteArrayList

object AnalyticsSink : AnalyticsRemote {

    val events: MutableList<AnalyticsEvent> = CopyOnWriteArrayList()

    override fun postEvent(event: AnalyticsEvent) {
        events.add(event)
    }
}

package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.event.Event

/**
 * Fetches the report when it is ready, otherwise waits for the report-ready event.
 */
internal class CheckReportResultHandler(private val presenter: ReportsPresenter) : (Boolean) -> Unit {

    override fun invoke(isReady: Boolean) {
        if (isReady) {
            presenter.getReport()
        } else {
            // Same guard as the failure path, so several "not ready" answers still leave one
            // listener.
            if (presenter.subscriberReportReadyId.isEmpty()) {
                presenter.subscriberReportReadyId = presenter.subscriber.subscribe(Event.REPORT_READY, {
                    presenter.getReport()
                })
            }
        }
    }
}

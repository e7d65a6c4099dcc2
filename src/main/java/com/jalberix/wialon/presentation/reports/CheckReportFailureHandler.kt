package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.event.Event

/**
 * On a failed report check, waits for the report-ready event to fetch the report.
 */
internal class CheckReportFailureHandler(val presenter: ReportsPresenter) : (Failure) -> Unit {

    override fun invoke(failure: Failure) {
        // The id guard keeps a repeated failed check from registering a second REPORT_READY
        // listener.
        if (presenter.subscriberReportReadyId.isEmpty()) {
            presenter.subscriberReportReadyId = presenter.subscriber.subscribe(Event.REPORT_READY, {
                presenter.getReport()
            })
        }
    }
}

/*
 * Drives the reports screen: each action runs a domain interactor asynchronously and routes its
 * result through either, sending successes to the view and failures to processErrors. Results
 * reach the view only while one is attached, so a callback that finishes after the view detaches
 * is dropped. Report checking is split across two handler objects that either fetch the report at
 * once or subscribe to REPORT_READY, and showReport both navigates and broadcasts REPORT_SHOWN.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.reports.CheckReport
import com.jalberix.wialon.domain.interactor.reports.GenerateReport
import com.jalberix.wialon.domain.interactor.reports.GetReport
import com.jalberix.wialon.presentation.AppNavigator
import com.jalberix.wialon.presentation.mapper.toDomain
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class ReportsPresenter @Inject constructor(
        private val getServerTimeWithZone: GetServerTimeWithZone,
        private val generateReport: GenerateReport,
        private val getReport: GetReport,
        private val navigator: AppNavigator,
        private val checkReport: CheckReport,
        internal val subscriber: EventSubscriber,
        private val eventObservable: EventObservable)
    : MvpBasePresenter<ReportsContract.ContractView>(), ReportsContract.Presenter {

    /**
     * Id of the REPORT_READY subscription; empty means none is held, and both check handlers test
     * it so repeated checks don't subscribe twice.
     */
    internal var subscriberReportReadyId = ""

    override fun executeReport(itemId: Long, name: String, template: TemplateModel, intervalFrom: Long, intervalTo: Long) {
        generateReport.params(itemId, name, template.toDomain(), intervalFrom, intervalTo).execute { errorOrResult ->
            errorOrResult.either(
                    { failure -> ifViewAttached { v -> processErrors(v, failure) } },
                    { result -> ifViewAttached { v -> v.showReport(result.file) } }
            )
        }
    }

    /**
     * Called directly when a check reports the report as ready, and from the REPORT_READY
     * subscription otherwise.
     */
    internal fun getReport() {
        getReport.execute { errorOrResult ->
            errorOrResult.either(
                    { failure -> ifViewAttached { v -> processErrors(v, failure) } },
                    { result ->
                        ifViewAttached { v ->
                            v.showReport(result.file)
                        }
                    }
            )
        }
    }

    /**
     * Both handlers receive this presenter and read or write subscriberReportReadyId on it.
     */
    override fun checkReport() {
        checkReport.execute { errorOrResult ->
            errorOrResult.either(CheckReportFailureHandler(this@ReportsPresenter), CheckReportResultHandler(this@ReportsPresenter))
        }
    }

    override fun showReport(filePath: String) {
        navigator.showReport(filePath)
        // Sent after navigation so listeners learn the report has been shown.
        eventObservable.notify(Event.REPORT_SHOWN)
    }

    override fun getServerTime() {
        getServerTimeWithZone.execute { errorOrResult ->
            errorOrResult.either(
                    { failure -> ifViewAttached { v -> processErrors(v, failure) } },
                    { result -> ifViewAttached { v -> v.setServerTime(result) } }
            )
        }
    }

    /**
     * Only AccessDeniedFailure gets its own message; every other failure type shows the no-data
     * state.
     */
    internal fun processErrors(v: ReportsContract.ContractView, failure: Failure) {
        if (failure is Failure.AccessDeniedFailure) v.showAccessDeniedFailure()
        else v.showNoData()
    }
}

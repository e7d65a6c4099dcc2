/*
 * Presenter for the report viewer whose only action hands a report file path to IntentNavigator
 * for sharing.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.interactor.reports.GenerateReport
import com.jalberix.wialon.presentation.IntentNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class ReportViewerPresenter @Inject constructor(
        private val generateReport: GenerateReport,
        private val intentNavigator: IntentNavigator)
    : MvpBasePresenter<ReportViewerContract.ContractView>(), ReportViewerContract.Presenter {

    /**
     * The path is passed through unchanged, with no check that the file exists.
     */
    override fun shareReport(filePath: String) {
        intentNavigator.shareReportResult(filePath)
    }
}

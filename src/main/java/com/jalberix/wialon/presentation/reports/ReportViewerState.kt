/*
 * Remembers the report file path and replays it to the view on restore, null included.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.viewstate.ViewState

class ReportViewerState : ViewState<ReportViewerContract.ContractView> {

    var filePath: String? = null

    override fun apply(view: ReportViewerContract.ContractView?, retained: Boolean) {
        view?.onRestored(filePath)
    }
}

/*
 * MVP contract for the report viewer: the view receives a restored file path, and the presenter
 * shares a report file.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class ReportViewerContract {
    interface ContractView : MvpView {
        fun onRestored(fileUri: String?)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun shareReport(filePath: String)
    }
}

/*
 * Declares the MVP view and presenter pair for the reports screen: the presenter checks, runs and
 * shows reports and fetches server time, while the view receives loading, results, failures,
 * interval times and restored selections.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.entities.ServerTime
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class ReportsContract {
    interface ContractView : MvpView {
        fun loading()

        /**
         * Every argument is nullable, so a restore may carry no template, item, interval or server
         * time.
         */
        fun onRestored(currentTemplate: TemplateModel?, currentItem: ItemModel?, intervalFrom: Long?, intervalTo: Long?, serverTime: ServerTime?)

        fun showNoData()

        fun showReport(filePath: String)

        fun showAccessDeniedFailure()

        fun setFromTime(time: Long)

        fun setToTime(time: Long)

        fun setServerTime(time: ServerTime)
    }

    interface Presenter : MvpPresenter<ContractView> {

        fun checkReport()

        fun getServerTime()

        fun executeReport(itemId: Long, name: String, template: TemplateModel, intervalFrom: Long, intervalTo: Long)

        fun showReport(filePath: String)
    }
}

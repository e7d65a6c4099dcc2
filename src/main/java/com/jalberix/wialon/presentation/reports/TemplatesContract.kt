/*
 * Pairs a view that receives the loaded templates or a failure signal with a presenter that starts
 * the template load.
 */
package com.jalberix.wialon.presentation.reports

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

class TemplatesContract {

    interface ContractView : MvpView {
        fun onTemplatesLoaded(templates: List<TemplateModel>)
        fun failure()
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadTemplates()
    }
}

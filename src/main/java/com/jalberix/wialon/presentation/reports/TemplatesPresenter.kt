/*
 * Loads templates through the GetTemplates use case and passes the outcome to the attached view.
 * The first branch of either calls failure(), and the other maps the data with toPresentation and
 * calls onTemplatesLoaded. Nothing is delivered while no view is attached.
 */
package com.jalberix.wialon.presentation.reports

import com.jalberix.wialon.domain.interactor.reports.GetTemplates
import com.jalberix.wialon.presentation.mapper.toPresentation
import com.jalberix.wialon.presentation.reports.TemplatesContract.ContractView
import com.jalberix.wialon.presentation.reports.TemplatesContract.Presenter
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class TemplatesPresenter @Inject constructor(private val getTemplates: GetTemplates)
    : MvpBasePresenter<ContractView>(), Presenter {

    override fun loadTemplates() {
        getTemplates.execute {
            it.either({ ifViewAttached { view -> view.failure() } }) {
                ifViewAttached { view -> view.onTemplatesLoaded(it.toPresentation()) }
            }
        }
    }

}

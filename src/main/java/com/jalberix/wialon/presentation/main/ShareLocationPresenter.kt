/*
 * Asks for a locator token for the units and time, and passes the resulting url to the view.
 */
package com.jalberix.wialon.presentation.main

import com.jalberix.wialon.di.ActivityContext
import com.jalberix.wialon.domain.interactor.AnalyticsPostEvent
import com.jalberix.wialon.domain.interactor.CreateLocatorToken
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

@ActivityContext
class ShareLocationPresenter @Inject constructor(
    private val createLocatorToken: CreateLocatorToken,
    private val analyticsPostEvent: AnalyticsPostEvent
) : MvpBasePresenter<ShareLocationContract.ContractView>(), ShareLocationContract.Presenter {

    override fun createLocatorToken(time: Long, unitIds: LongArray) {
        createLocatorToken.params(time, unitIds).execute {
            // A failure is reported as an empty url, as the contract defines, so the view has one
            // callback for both outcomes.
            it.either({ ifViewAttached { view -> view.onTokenCreated("") } },
                { url -> ifViewAttached { view -> view.onTokenCreated(url) } })
        }
    }
}

/*
 * Contract for making a link that shares the location of some units; a time value goes with the
 * request.
 */
package com.jalberix.wialon.presentation.main

import com.jalberix.wialon.presentation.BaseMvpView
import com.hannesdorfmann.mosby3.mvp.MvpPresenter

interface ShareLocationContract {

    interface ContractView : BaseMvpView {
        /**
         * An empty url means no link was made.
         */
        fun onTokenCreated(url: String)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun createLocatorToken(time: Long, unitIds: LongArray)
    }
}

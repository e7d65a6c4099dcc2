/*
 * MVP contract of the what's-new screen: a passive view and a presenter told of closing.
 */
package com.jalberix.wialon.presentation.whatsnew

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface WhatsNewContract {

    interface ContractView : MvpView

    interface Presenter : MvpPresenter<ContractView> {
        fun onCloseClicked()
    }
}

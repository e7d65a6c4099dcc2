package com.jalberix.wialon.presentation.login

import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

/**
 * Contract with no methods between the common login view and its presenter.
 */
interface CommonLoginContract {

    interface ContractView : MvpView

    interface Presenter : MvpPresenter<ContractView>
}

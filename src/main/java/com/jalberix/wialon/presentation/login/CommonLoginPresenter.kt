package com.jalberix.wialon.presentation.login

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

/**
 * The accounts list in the child router does the work; this presenter holds nothing.
 */
class CommonLoginPresenter @Inject constructor() : MvpBasePresenter<CommonLoginContract.ContractView>(),
    CommonLoginContract.Presenter

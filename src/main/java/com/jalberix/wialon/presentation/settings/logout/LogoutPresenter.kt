package com.jalberix.wialon.presentation.settings.logout

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

/**
 * The accounts list in the child router logs out; this presenter holds nothing.
 */
class LogoutPresenter @Inject constructor() : MvpBasePresenter<LogoutContract.ContractView>(),
    LogoutContract.Presenter

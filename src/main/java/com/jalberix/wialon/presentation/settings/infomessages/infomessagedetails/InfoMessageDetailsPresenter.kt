/*
 * Presenter for the message details. Each time a view attaches, it requests the server time and
 * passes it to showTime, but only if a view is still attached when the request completes. It has
 * no other state or actions.
 */
package com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails

import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class InfoMessageDetailsPresenter @Inject constructor(
    private val getServerTimeWithZone: GetServerTimeWithZone
) : MvpBasePresenter<InfoMessageDetailsContract.ContractView>(), InfoMessageDetailsContract.Presenter {

    override fun attachView(view: InfoMessageDetailsContract.ContractView) {
        super.attachView(view)
        getServerTimeWithZone.execute {
            onComplete { serverTime -> ifViewAttached { it.showTime(serverTime) } }
        }
    }
}

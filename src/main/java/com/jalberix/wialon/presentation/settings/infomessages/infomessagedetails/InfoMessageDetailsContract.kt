/*
 * Contract for the message details screen: the presenter supplies only the server time, which the
 * view uses to label the message's timestamp.
 */
package com.jalberix.wialon.presentation.settings.infomessages.infomessagedetails

import com.jalberix.wialon.domain.entities.ServerTime
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface InfoMessageDetailsContract {

    interface ContractView : MvpView {
        fun showTime(serverTime: ServerTime)
    }

    interface Presenter : MvpPresenter<ContractView>
}

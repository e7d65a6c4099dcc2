/*
 * Contract for the info messages list: the presenter loads messages and handles clicks and back
 * presses, and the view receives each list together with a server time that may be null.
 */
package com.jalberix.wialon.presentation.settings.infomessages

import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.UserMessage
import com.hannesdorfmann.mosby3.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView

interface InfoMessagesContract {

    interface ContractView : MvpView {
        fun showMessages(messages: List<UserMessage>, serverTime: ServerTime?)
    }

    interface Presenter : MvpPresenter<ContractView> {
        fun loadMessages()
        fun onMessageClicked(message: UserMessage)
        fun onBackPressed()
    }
}

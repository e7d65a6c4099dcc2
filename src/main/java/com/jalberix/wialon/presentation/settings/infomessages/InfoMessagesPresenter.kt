/*
 * Presenter for the info messages list. While a view is attached, it listens for message update
 * and removal events and reloads the whole list on each one. Loading asks for the server time and
 * the messages so that rows can be dated against the server's day. Subscriptions are taken in
 * attachView and all released in detachView. A clicked message is marked read, when it has an id,
 * on the way to its details.
 */
package com.jalberix.wialon.presentation.settings.infomessages

import com.jalberix.wialon.domain.entities.ServerTime
import com.jalberix.wialon.domain.entities.UserMessage
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventSubscriber
import com.jalberix.wialon.domain.interactor.GetServerTimeWithZone
import com.jalberix.wialon.domain.interactor.usermessages.GetUserMessages
import com.jalberix.wialon.domain.interactor.usermessages.SetMessageRead
import com.jalberix.wialon.presentation.AppNavigator
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter
import javax.inject.Inject

class InfoMessagesPresenter @Inject constructor(
    private val getUserMessages: GetUserMessages,
    private val setMessageRead: SetMessageRead,
    private val getServerTimeWithZone: GetServerTimeWithZone,
    private val appNavigator: AppNavigator,
    private val subscriber: EventSubscriber
) : MvpBasePresenter<InfoMessagesContract.ContractView>(), InfoMessagesContract.Presenter {

    /**
     * Ids returned by subscribe, kept so that detachView can unsubscribe each one.
     */
    private val subscriptions = mutableListOf<String>()

    override fun attachView(view: InfoMessagesContract.ContractView) {
        super.attachView(view)
        listOf(Event.CMS_MESSAGES_UPDATED, Event.CMS_MESSAGES_UPDATED_FROM_AVL_EVENTS, Event.CMS_MESSAGES_REMOVED).forEach {
            // Any of the three events triggers a full reload.
            subscriptions.add(subscriber.subscribe(it) { loadMessages() })
        }
        // Initial load, in addition to the later event-driven reloads.
        loadMessages()
    }

    override fun detachView() {
        subscriptions.forEach { subscriber.unsubscribe(it) }
        // Clearing keeps a later attach from adding to stale ids and a second detach from
        // unsubscribing them again.
        subscriptions.clear()
        super.detachView()
    }

    override fun loadMessages() {
        getServerTimeWithZone.execute {
            // Captured by reference and read only when the messages complete. It stays null unless
            // the time request's onComplete ran before then, and showMessages accepts null.
            var serverTime: ServerTime? = null
            onComplete { serverTime = it }
            getUserMessages.params(false).execute {
                // Results arriving after the view detached are dropped.
                onComplete { messages -> ifViewAttached { it.showMessages(messages, serverTime) } }
            }
        }
    }

    override fun onMessageClicked(message: UserMessage) {
        val show = { appNavigator.showInfoMessageDetails(message.head, message.body, message.time) }
        // Messages with an id go through setMessageRead, whose execute block opens the details.
        // Messages without an id open at once.
        message.messageId?.let { setMessageRead.params(it).execute { show() } } ?: show()
    }

    override fun onBackPressed() = appNavigator.onBackPressed()
}

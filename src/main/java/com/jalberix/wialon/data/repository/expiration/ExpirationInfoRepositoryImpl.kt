package com.jalberix.wialon.data.repository.expiration

import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable
import com.jalberix.wialon.domain.interactor.CheckedExpirationInfo
import com.jalberix.wialon.domain.repository.ExpirationInfoRepository

/**
 * The account expires soon when its days left are at most the days the user is warned before.
 * The expiration badge is shown or hidden to match.
 */
class ExpirationInfoRepositoryImpl(
    private val sessionLocal: SessionLocal,
    private val expirationLocal: ExpirationLocal,
    private val expirationRemote: ExpirationRemote,
    private val eventObservable: EventObservable
) : ExpirationInfoRepository {

    override fun getExpirationInfo(refresh: Boolean): CheckedExpirationInfo {
        val data = (if (refresh) null else expirationLocal.getExpirationData())
            ?: expirationRemote.getExpirationData(sessionLocal.getSid()).also { expirationLocal.saveExpirationData(it) }
        data.isExpiring = data.daysCounter <= data.minDaysCounter
        eventObservable.notify(if (data.isExpiring) Event.SHOW_ACCOUNT_EXPIRATION_BADGE else Event.HIDE_ACCOUNT_EXPIRATION_BADGE)
        return CheckedExpirationInfo(data.isExpiring, data.daysCounter)
    }
}

/*
 * Sends one analytics event through the repository: params stores the event on this instance and
 * returns it for chaining, then run posts it and always reports success with Unit.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AnalyticsEvent
import com.jalberix.wialon.domain.repository.AnalyticsRepository
import javax.inject.Inject

class AnalyticsPostEvent @Inject constructor(
        private val analyticsRepository: AnalyticsRepository
) : UseCase<Unit>() {

    /**
     * Set only by params; calling run before params throws UninitializedPropertyAccessException.
     */
    private lateinit var event: AnalyticsEvent

    fun params(event: AnalyticsEvent): AnalyticsPostEvent {
        this.event = event
        return this
    }

    override suspend fun run(): Either<Nothing, Unit> {
        analyticsRepository.postEvent(event)
        return right(Unit)
    }
}

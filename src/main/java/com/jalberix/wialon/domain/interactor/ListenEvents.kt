/*
 * Starts or stops event listening on the item state repository, chosen by the start flag set
 * through params, and passes the interval and the optional unit id only when starting.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemStateRepository

import javax.inject.Inject

class ListenEvents @Inject constructor(
    private val itemStateRepository: ItemStateRepository
) : UseCase<Unit>() {

    private val enable = true

    private var unitId: Long? = null
    private var start: Boolean? = null
    private var intervalMs: Long = 10000

    /**
     * Returns this same instance so it can be chained into run; run reads start with !!, so
     * calling run before params throws.
     */
    fun params(start: Boolean, intervalMs: Long = 10000, unitId: Long? = null): ListenEvents {
        this.unitId = unitId
        this.start = start
        this.intervalMs = intervalMs
        return this
    }

    override suspend fun run(): Either<String, Unit> {
        if (!enable) {
            return right(Unit)
        }

        if (start!!) {
            itemStateRepository.startListenEvents(intervalMs, unitId)
        } else {
            itemStateRepository.stopListenEvents()
        }

        return right(Unit)
    }
}

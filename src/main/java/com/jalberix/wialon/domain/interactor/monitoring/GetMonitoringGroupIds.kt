/*
 * Use case that returns the session repository's group ids for hosting or non-hosting monitoring
 * mode, picked by an optional override set through params.
 */
package com.jalberix.wialon.domain.interactor.monitoring

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetMonitoringGroupIds @Inject
constructor(private val session: SessionRepository) : UseCase<List<Long>>() {

    // Null means no override; params(null) also removes an override left by an earlier call on
    // this instance.
    private var isHosting: Boolean? = null

    fun params(isHosting: Boolean?): GetMonitoringGroupIds {
        this.isHosting = isHosting
        return this
    }

    public override suspend fun run(): Either<Failure, List<Long>> {
        // Falls back to the session's mode when no explicit value was given
        val isHosting = isHosting ?: session.isHostingMonitoringMode
        // For example, params(true) queries with true even while the session's own mode is false.
        return session.getGroupsIds(isHosting).right()
    }

}

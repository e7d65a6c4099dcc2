/*
 * Use case that returns the session repository's isHostingMonitoringMode flag as a Right value,
 * the same flag the id lookups fall back to.
 */
package com.jalberix.wialon.domain.interactor.monitoring

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class IsHostingMonitoringMode @Inject
constructor(private val session: SessionRepository) : UseCase<Boolean>() {

    public override suspend fun run() = session.isHostingMonitoringMode.right()

}

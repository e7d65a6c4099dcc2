/*
 * Use case that maps the session's monitoring mode to a tab index: 0 in units mode, otherwise 1;
 * SetMonitoringTab does the reverse.
 */
package com.jalberix.wialon.domain.interactor.monitoring

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetMonitoringTab @Inject
constructor(private val sessionRepository: SessionRepository) : UseCase<Int>() {

    public override suspend fun run() = if (sessionRepository.isUnitsMonitoringMode()) 0.right() else 1.right()

}

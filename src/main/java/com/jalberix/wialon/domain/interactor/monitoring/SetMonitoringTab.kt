/*
 * Use case that writes a tab index into the session's monitoring mode, the reverse of
 * GetMonitoringTab.
 */
package com.jalberix.wialon.domain.interactor.monitoring

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class SetMonitoringTab @Inject
constructor(private val sessionRepository: SessionRepository) : UseCase<Unit>() {

    private var index: Int? = null

    fun params(index: Int): SetMonitoringTab {
        this.index = index
        return this
    }

    public override suspend fun run(): Either<Failure, Unit> {
        // Only index 0 turns units mode on; any other value, such as 1 or 5, sets it to false, and
        // running before params throws from the !!.
        sessionRepository.setIsUnitsMonitoringMode(index!! == 0)
        return Unit.right()
    }

}

/*
 * Loads all units from the item repository and wraps the list as a success; this use case takes no
 * parameters and never returns a failure itself.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class GetAllUnits @Inject constructor(
        private val itemRepository: ItemRepository,
        private val session: SessionRepository
): UseCase<List<AppUnit>>() {

    /**
     * Unlike the state-aware use cases, units are returned without states or command flags.
     */
    override suspend fun run(): Either<Failure, List<AppUnit>> {
        val isHostingMode = session.isHostingMonitoringMode
        return right(itemRepository.getAllUnits())
    }

}

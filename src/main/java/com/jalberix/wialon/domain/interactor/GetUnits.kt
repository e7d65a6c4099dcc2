/*
 * Returns the list of units from the item repository, passing the session's hosting monitoring
 * mode flag through.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetUnits @Inject constructor(
        private val itemRepository: ItemRepository,
        private val session: SessionRepository)
    : UseCase<List<AppUnit>>() {

    override suspend fun run() = right(itemRepository.getUnits(session.isHostingMonitoringMode))
}

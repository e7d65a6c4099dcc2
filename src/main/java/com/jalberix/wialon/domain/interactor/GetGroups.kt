/*
 * Returns the groups from the repository's grouped-unit map, dropping the units and passing the
 * session's hosting monitoring mode flag through so the grouping follows that mode.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.Group
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetGroups @Inject constructor(
        private val itemRepository: ItemRepository,
        private val session: SessionRepository)
    : UseCase<List<Group>>() {

    /**
     * Only the keys are kept, so the list follows the map's key order.
     */
    override suspend fun run() = right(
            itemRepository.getGroupedUnits(session.isHostingMonitoringMode).keys.toList())
}

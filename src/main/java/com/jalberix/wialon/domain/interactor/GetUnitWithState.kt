/*
 * Returns a unit paired with its state, which may be null, from the item repository.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.entities.UnitState
import com.jalberix.wialon.domain.repository.ItemRepository

import javax.inject.Inject

class GetUnitWithState @Inject constructor(
        private val itemRepository: ItemRepository)
    : UseCase<Pair<AppUnit, UnitState?>>() {

    private var unitId: Long? = null

    fun params(unitId: Long): GetUnitWithState {
        this.unitId = unitId
        return this
    }

    /**
     * The state is fetched first, then the unit. Without params, the first assertion throws.
     */
    override suspend fun run() = itemRepository.getUnitState(unitId!!).let { state ->
        right(Pair(itemRepository.getUnit(unitId!!), state))
    }
}

/*
 * Fetches a single unit by id from the item repository. Callers must call params before run.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppUnit
import com.jalberix.wialon.domain.repository.ItemRepository

import javax.inject.Inject

class GetUnit @Inject constructor(
        private val itemRepository: ItemRepository)
    : UseCase<AppUnit>() {

    private var unitId: Long? = null

    fun params(unitId: Long): GetUnit {
        this.unitId = unitId
        return this
    }

    /**
     * If params was never called, the non-null assertion throws rather than returning a Left.
     */
    override suspend fun run() = right(itemRepository.getUnit(unitId!!))
}

/*
 * Fetches the unit list from the item repository through searchUnits and returns it through right;
 * any exception from the repository propagates out of run.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.SimpleUnit
import com.jalberix.wialon.domain.repository.ItemRepository

import javax.inject.Inject

class SearchUnits @Inject constructor(private val repository: ItemRepository) : UseCase<List<SimpleUnit>>() {

    override suspend fun run(): Either<String, List<SimpleUnit>> = right(repository.searchUnits())
}

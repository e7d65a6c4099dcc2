/*
 * Collects parameter name/value pairs for the given units by switching on a repository data flag,
 * reading the results, then switching the flag off again.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import java.util.LinkedHashMap

import javax.inject.Inject

class GetParametersMessages @Inject constructor(
        private val itemRepository: ItemRepository,
        private val session: SessionRepository)
    : UseCase<HashMap<String, String>>() {

    var unitIds: List<Long>? = null

    fun params(unitIds: List<Long>): GetParametersMessages {
        this.unitIds = unitIds
        return this
    }

    override suspend fun run(): Either<Failure, HashMap<String, String>> {
        val map = LinkedHashMap<String, String>()
        // The first call passes true, and each non-null map it returns is merged in order. A later
        // map overwrites earlier values for the same key, so {a=1} then {a=2} gives {a=2}.
        val parametersMessage = itemRepository.updateDataFlagsParametersMessage(unitIds, true)
        parametersMessage.forEach { result ->
            result?.let { map.putAll(result) }
        }
        // The flag is set back to false only after the merge, so the returned data comes from the
        // first call.
        itemRepository.updateDataFlagsParametersMessage(unitIds, false)

        return right(map)
    }
}

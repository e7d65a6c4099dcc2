/*
 * Loads one hardware type by id, using the session id from the session repository. Callers set the
 * id with params before run, and the value stays on the instance for later runs.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppHardwareType
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetHardwareType @Inject constructor(private val itemRepository: ItemRepository,
                                          private val sessionRepository: SessionRepository) : UseCase<AppHardwareType>() {
    /**
     * Null until params is called.
     */
    private var hwId: Long? = null

    fun params(hwId: Long): GetHardwareType {
        this.hwId = hwId
        return this
    }

    /**
     * If params was never called this yields a Left with UnknownFailure instead of throwing,
     * unlike the other id-based use cases.
     */
    override suspend fun run(): Either<Failure, AppHardwareType> =
            hwId?.let { right(itemRepository.getHardware(it, sessionRepository.sid)) } ?: left(Failure.UnknownFailure)
}

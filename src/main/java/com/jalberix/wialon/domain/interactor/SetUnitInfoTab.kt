/*
 * Saves the selected unit info tab, given as a pair of ints, into the session repository. params
 * must come before run, because run unwraps the pair with !! and throws when it is unset.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class SetUnitInfoTab @Inject constructor(
    private val sessionRepository: SessionRepository
) : UseCase<Unit>() {

    private var index: Pair<Int, Int>? = null

    fun params(index: Pair<Int, Int>) : SetUnitInfoTab {
        this.index = index
        return this
    }

    override suspend fun run(): Either<String, Unit> {
        sessionRepository.setUnitInfoTab(index!!)

        return right(Unit)
    }
}

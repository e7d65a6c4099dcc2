/*
 * Reads the resource's measure system value from the session and returns it unchanged as an Int.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.SessionRepository

import javax.inject.Inject

class GetResourceMeasure @Inject constructor(
        private val session: SessionRepository) : UseCase<Int>() {
    override suspend fun run() = right(session.resourceMeasureSystem)
}

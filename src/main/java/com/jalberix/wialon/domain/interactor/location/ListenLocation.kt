/*
 * Use case that starts or stops location listening in the location repository, picked by a flag
 * that params sets before run.
 */
package com.jalberix.wialon.domain.interactor.location

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.LocationRepository
import javax.inject.Inject

class ListenLocation @Inject
constructor(private val locationRepository: LocationRepository) : UseCase<Unit>() {

    // Stays null until params is called, and keeps its value for later runs of the same instance.
    private var start: Boolean? = null

    fun params(start: Boolean): ListenLocation {
        this.start = start
        return this
    }

    public override suspend fun run(): Either<Failure, Unit> {
        // params must be called first: with start still null, the !! throws a
        // NullPointerException.
        if (start!!) {
            locationRepository.startListenLocation()
        } else {
            locationRepository.stopListenLocation()
        }
        return Unit.right()
    }
}

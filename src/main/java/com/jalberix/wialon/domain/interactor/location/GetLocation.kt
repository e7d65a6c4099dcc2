/*
 * Use case that reports the location repository's last known location, turning a missing location
 * into a failure instead of a null.
 */
package com.jalberix.wialon.domain.interactor.location

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.Location
import com.jalberix.wialon.domain.repository.LocationRepository
import javax.inject.Inject

class GetLocation @Inject
constructor(private val locationRepository: LocationRepository) : UseCase<Location>() {

    // A null lastLocation gives Failure.UnknownFailure on the Left; a non-null location is
    // returned on the Right as it is.
    public override suspend fun run(): Either<Failure, Location> =
            locationRepository.lastLocation?.let { it.right() } ?: Failure.UnknownFailure.left()
}

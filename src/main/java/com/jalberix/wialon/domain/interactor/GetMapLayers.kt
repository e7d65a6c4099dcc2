/*
 * Loads the map layers from the repository and wraps them as a successful result.
 */
package com.jalberix.wialon.domain.interactor

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.AppLayer
import com.jalberix.wialon.domain.repository.MapLayersRepository

import javax.inject.Inject

class GetMapLayers @Inject constructor() : UseCase<List<AppLayer>>() {
    /**
     * Field-injected, so the dependency is set after construction and must be present before run
     * is called.
     */
    @Inject
    lateinit var repository: MapLayersRepository

    override suspend fun run(): Either<Failure, List<AppLayer>> = right(repository.loadLayers())
}

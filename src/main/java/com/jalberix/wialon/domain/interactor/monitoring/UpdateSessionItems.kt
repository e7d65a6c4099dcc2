/*
 * Use case that refreshes the session's items for the units tab or the other tab, picked through
 * params, and then updates the units' event states.
 */
package com.jalberix.wialon.domain.interactor.monitoring

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ItemRepository
import com.jalberix.wialon.domain.repository.ItemStateRepository
import com.jalberix.wialon.domain.repository.SessionRepository
import javax.inject.Inject

class UpdateSessionItems @Inject constructor(
        private val itemRepository: ItemRepository,
        private val session: SessionRepository,
        private val itemStateRepository: ItemStateRepository
) : UseCase<Unit>() {

    /**
     * Null until params sets it; run needs it set and throws from the !! otherwise.
     */
    private var isUnitsTab: Boolean? = null

    fun params(isUnitsTab: Boolean): UpdateSessionItems {
        this.isUnitsTab = isUnitsTab
        return this
    }

    public override suspend fun run(): Either<Failure, Unit> {
        // The two updates run in order; if updateSessionItems throws, the event states are not
        // updated and no Right is returned.
        itemRepository.updateSessionItems(isUnitsTab!!)
        itemStateRepository.updateUnitsEventsStates()
        return Unit.right()
    }

}

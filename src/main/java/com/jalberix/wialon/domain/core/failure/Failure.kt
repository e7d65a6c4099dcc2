package com.jalberix.wialon.domain.core.failure

/**
 * Domain errors; a Throwable so repositories can throw them and UseCase can deliver them as Left.
 */
sealed class Failure : Exception() {
    object UnknownFailure : Failure()
    object NoSidFailure : Failure()
    object UnresolvedZone : Failure()
    object InvalidTokenFailure : Failure()
    object AccessDeniedFailure : Failure()
}

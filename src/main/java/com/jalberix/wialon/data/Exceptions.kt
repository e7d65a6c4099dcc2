package com.jalberix.wialon.data

import com.jalberix.wialon.domain.core.failure.Failure

/**
 * Server error code to domain failure: 1 invalid session, 7 access denied, 8 invalid token.
 */
fun toDomain(e: EnterpriseException): Failure = when (e.code) {
    1 -> Failure.NoSidFailure
    7 -> Failure.AccessDeniedFailure
    8 -> Failure.InvalidTokenFailure
    else -> Failure.UnknownFailure
}

@JvmName("exceptionToDomain")
fun EnterpriseException.toDomain(): Failure = toDomain(this)

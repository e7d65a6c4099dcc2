package com.jalberix.wialon.data.repository

import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.data.toDomain

/**
 * Base for repositories whose server errors are passed on as domain failures.
 */
open class BaseRepository {

    protected fun <T : Any> withTry(block: () -> T): T {
        try {
            return block.invoke()
        } catch (e: EnterpriseException) {
            throw toDomain(e)
        }
    }
}

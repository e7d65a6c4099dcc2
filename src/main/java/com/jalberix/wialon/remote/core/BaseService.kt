package com.jalberix.wialon.remote.core

import com.jalberix.wialon.data.EnterpriseException

open class BaseService {

    /**
     * Returns the data, or throws EnterpriseException with the server error code.
     */
    protected fun <T> checkError(response: RemoteResponse<T>): T {
        response.error?.let { throw EnterpriseException(it.code) }
        @Suppress("UNCHECKED_CAST")
        return response.data as T
    }

    @JvmName("checkResponseError")
    protected fun <T> RemoteResponse<T>.checkError(): T = checkError(this)
}

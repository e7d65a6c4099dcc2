package com.jalberix.wialon.remote.core

import com.jalberix.wialon.remote.model.Error

/**
 * Holds either the parsed data or the server error of one call.
 */
class RemoteResponse<T>(val data: T? = null, val error: Error? = null) {

    constructor(error: Error) : this(null, error)

    val result: T?
        get() = data
}

/*
 * Gives API classes shared error handling: withTry logs any exception and rethrows it, turning
 * Gson parse errors into InvalidDataStructureException. throwNetworkException closes a failed
 * response and throws an exception chosen by its HTTP status code.
 */
package com.jalberix.wialon.remote.core

import android.util.Log
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import okhttp3.Response

open class BaseApi {

    protected fun <T> withTry(block: () -> T): T {
        try {
            return block()
        } catch (e: Exception) {
            Log.e("WITH_TRY", "Unexpected exception was catch in withTry block", e)
            throw catchParsingException(e)
        }
    }

    /**
     * Used for determine [JsonParseException]
     * */
    protected fun catchParsingException(e: Exception) = when (e) {
        is JsonParseException, is JsonSyntaxException -> InvalidDataStructureException()
        else -> e
    }

    protected fun throwNetworkException(response: Response): Nothing {
        val code = response.code()
        val msg = response.message()
        // Closed before throwing so the connection is released, since the caller gets no response
        // to close.
        response.close()
        throw when (code) {
            400  -> BadRequestException()
            401  -> UnauthorizedException()
            403  -> ForbiddenException()
            404  -> NotFoundException()
            500  -> InternalServerErrorException()
            502  -> BadGatewayException()
            503  -> ServiceUnavailableException()
            504  -> GatewayTimeoutException()
            // Specific codes match first; any other code outside 400..599 gives NetworkException,
            // other 4xx such as 429 give ClientException, and other 5xx such as 501 give
            // ServerException.
            !in 400..599 -> NetworkException(code, msg)
            in 400..499 -> ClientException(code, msg)
            in 500..599 -> ServerException(code, msg)
            else -> NetworkException(code, msg)
        }
    }

    /**
     * The extension and the member overload would both compile to a method taking a Response, so a
     * distinct JVM name avoids a signature clash.
     */
    @JvmName("throwResponseException")
    protected fun Response.throwNetworkException(): Nothing = throwNetworkException(this)
}

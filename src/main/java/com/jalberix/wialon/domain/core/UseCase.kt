package com.jalberix.wialon.domain.core

import com.jalberix.wialon.domain.core.failure.Failure
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs [run] off the main thread and hands the result to the caller on the main thread. run returns an
 * Either (or a plain value, taken as Right); a thrown Failure arrives as Left, any other exception as
 * Left(UnknownFailure). The callback gets the result both as receiver (onComplete/onError) and as it.
 */
abstract class UseCase<out T> {

    private val scope = MainScope()

    abstract suspend fun run(): Any

    fun execute(onResult: Either<Failure, T>.(Either<Failure, T>) -> Unit = {}) {
        scope.launch {
            val result = try {
                withContext(Dispatchers.IO) { run() }.let { it as? Either<*, *> ?: right(it) }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                left(e as? Failure ?: Failure.UnknownFailure)
            }
            @Suppress("UNCHECKED_CAST")
            (result as Either<Failure, T>).let { it.onResult(it) }
        }
    }

    fun <C : (Either<Failure, T>) -> Unit> execute(callback: C) = execute { callback(it) }
}

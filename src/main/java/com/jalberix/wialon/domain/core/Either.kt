/*
 * Holds either a Left value, which UseCase uses for failures, or a Right value for success. either
 * calls the function matching the case, while onComplete runs only for Right and onError only for
 * Left, and each does nothing otherwise.
 */
package com.jalberix.wialon.domain.core

sealed class Either<out L, out R> {
    data class Left<out L>(val a: L) : Either<L, Nothing>()
    data class Right<out R>(val b: R) : Either<Nothing, R>()

    fun either(ifLeft: (L) -> Any, ifRight: (R) -> Any): Any =
        when (this) {
            is Left -> ifLeft(a)
            is Right -> ifRight(b)
        }

    fun onComplete(action: (R) -> Unit) {
        if (this is Right) action(b)
    }

    fun onError(action: (L) -> Unit) {
        if (this is Left) action(a)
    }
}

fun <L> left(value: L): Either<L, Nothing> = Either.Left(value)

fun <R> right(value: R): Either<Nothing, R> = Either.Right(value)

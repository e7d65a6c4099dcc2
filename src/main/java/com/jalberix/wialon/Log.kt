/*
 * Logging shortcuts under the tag "App", and Boolean to 1 or 0.
 */
package com.jalberix.wialon

import android.util.Log

private const val TAG = "App"

fun e(message: String) {
    Log.e(TAG, message)
}

fun i(message: String) {
    Log.i(TAG, message)
}

fun Boolean.toInt(): Int = if (this) 1 else 0

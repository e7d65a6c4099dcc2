package com.jalberix.wialon.remote.model

/**
 * A server error: {"error": code, "reason": text}. Error() with code 0 stands for a malformed reply.
 */
class Error(val code: Int = 0, val reason: String? = null)

package com.jalberix.wialon.data

/**
 * Error reported by the server in a response body as {"error": code}.
 */
class EnterpriseException(val code: Int = 0, message: String? = null) : Exception(message ?: "error $code")

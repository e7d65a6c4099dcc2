package com.jalberix.wialon.remote.model

/**
 * Account features: {"unlim": 0|1, "svcs": {"<service>": 0|1}}.
 */
class Features(val unlimited: Boolean, val services: Map<String, Int>) {

    fun hasService(name: String): Boolean = unlimited || (services[name] ?: 0) != 0
}

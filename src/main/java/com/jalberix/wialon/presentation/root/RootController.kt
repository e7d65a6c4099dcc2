package com.jalberix.wialon.presentation.root

/**
 * File-private key string; changing its value breaks lookups of anything stored under the old key.
 */
private const val ROUTER_STATES_KEY = "STATE"

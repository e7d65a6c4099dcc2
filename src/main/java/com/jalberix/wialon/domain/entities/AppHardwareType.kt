package com.jalberix.wialon.domain.entities

/**
 * Hardware type name as the server gives it.
 */
typealias AppHardwareType = String

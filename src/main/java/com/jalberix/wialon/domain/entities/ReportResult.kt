/*
 * Wraps a report's result as a single file string.
 */
package com.jalberix.wialon.domain.entities

data class ReportResult(
    val file: String
)

package com.jalberix.wialon.data.repository.reports

interface ReportsLocal {

    fun clear()

    /**
     * Stores the report file and returns its path.
     */
    fun updateReportResult(data: ByteArray, fileName: String): String

    fun getReportResult(): String
}

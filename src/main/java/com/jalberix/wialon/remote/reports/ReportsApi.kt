/*
 * Declares the three report calls; each takes a server endpoint, a JSON params string and a
 * session id and returns a RemoteResponse.
 */
package com.jalberix.wialon.remote.reports

import com.jalberix.wialon.remote.core.RemoteResponse

interface ReportsApi {
    fun getTemplates(endpoint: String, paramsJson: String, sid: String): RemoteResponse<List<ReportTemplate>>
    fun generateReport(endpoint: String, paramsJson: String, sid: String): RemoteResponse<Unit>
    fun exportPdfReport(endpoint: String, paramsJson: String, sid: String): RemoteResponse<ByteArray>
}

/*
 * Fetches report templates and generates a report as raw bytes, with each call taking a session
 * id.
 */
package com.jalberix.wialon.data.repository.reports

interface ReportsRemote {

    fun generateReport(
        itemId: Long,
        resourceId: Long,
        templateId: Long,
        intervalFrom: Long,
        intervalTo: Long,
        timeZoneOffset: Int,
        lang: String,
        sid: String
    ): ByteArray

    fun getTemplates(sid: String): List<TemplateData>
}

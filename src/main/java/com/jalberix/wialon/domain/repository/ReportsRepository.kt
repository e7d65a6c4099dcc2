/*
 * Contract for listing report templates and generating a report for one item over an interval. The
 * latest result and an availability flag are exposed as properties.
 */
package com.jalberix.wialon.domain.repository

import com.jalberix.wialon.domain.entities.ReportResult
import com.jalberix.wialon.domain.entities.Template

interface ReportsRepository {

    val reportResult: ReportResult

    fun getTemplates(): List<Template>

    fun generateReport(
        itemId: Long,
        name: String,
        template: Template,
        intervalFrom: Long,
        intervalTo: Long
    ): ReportResult

    val isReportAvailable: Boolean
}

/*
 * Converts a ReportTemplate into TemplateData, copying id, isUnit, name and resourceId.
 */
package com.jalberix.wialon.remote.reports

import com.jalberix.wialon.data.repository.reports.TemplateData

fun ReportTemplate.toData() = TemplateData(id, isUnit, name, resourceId)

/*
 * Plain holder for a report template's id, name, resource id and isUnit flag.
 */
package com.jalberix.wialon.remote.reports

class ReportTemplate(val id: Long, val isUnit: Boolean, val name: String, val resourceId: Long)

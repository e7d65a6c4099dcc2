/*
 * Holds one report template as read-only data from the remote source.
 */
package com.jalberix.wialon.data.repository.reports

class TemplateData(
        val id: Long, val isUnit: Boolean,
        val name: String, val resourceId: Long
)

/*
 * Turns template data into domain templates, copying all four fields across.
 */
package com.jalberix.wialon.data.repository.reports

import com.jalberix.wialon.domain.entities.Template

fun Collection<TemplateData>.toDomain() = map(TemplateData::toDomain)

fun TemplateData.toDomain() =

    Template(id, isUnit, name, resourceId)

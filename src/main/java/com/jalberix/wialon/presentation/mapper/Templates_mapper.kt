/*
 * Copies report templates field by field between the domain Template and the presentation
 * TemplateModel, singly or for a whole collection. Both directions carry the same four fields, so
 * a round trip keeps them.
 */
package com.jalberix.wialon.presentation.mapper

import com.jalberix.wialon.domain.entities.Template
import com.jalberix.wialon.presentation.reports.TemplateModel

fun Collection<Template>.toPresentation(): List<TemplateModel> = map { it.toPresentation() }

fun Template.toPresentation() = TemplateModel(
    id = id,
    isUnit = isUnit,
    name = name,
    resourceId = resourceId
)

fun Collection<TemplateModel>.toDomain(): List<Template> = map { it.toDomain() }

fun TemplateModel.toDomain() = Template(
    id = id,
    isUnit = isUnit,
    name = name,
    resourceId = resourceId
)

/*
 * Loads report templates from ItemRepository.searchReportsTemplate and returns them sorted by
 * name, wrapped with right.
 */
package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.core.NaturalOrderComparator
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.entities.Template
import com.jalberix.wialon.domain.repository.ItemRepository

import javax.inject.Inject

class GetTemplates @Inject constructor(
    private val itemRepository: ItemRepository
) : UseCase<List<Template>>() {

    override suspend fun run(): Any {
        val templates = itemRepository.searchReportsTemplate()
        // sortedWith returns a new, stably sorted list; names are compared with a fresh
        // NaturalOrderComparator for each pair.
        return right(templates.sortedWith(Comparator { o1: Template, o2: Template ->
            NaturalOrderComparator().compare(o1.name,o2.name)
        }))
    }

}

/*
 * Reports whether a report is available by reading ReportsRepository.isReportAvailable at the
 * moment run is called and wrapping the Boolean with right.
 */
package com.jalberix.wialon.domain.interactor.reports

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.ReportsRepository

import javax.inject.Inject

class CheckReport @Inject constructor(
    private val reportsRepository: ReportsRepository
) : UseCase<Boolean>() {

    override suspend fun run(): Any  = right(reportsRepository.isReportAvailable)
}

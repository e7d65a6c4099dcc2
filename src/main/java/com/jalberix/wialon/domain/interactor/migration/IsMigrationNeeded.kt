/*
 * Use case that reports the migration repository's isMigrationNeeded flag as a Right value;
 * MigrateSettingsIfNeeded clears that flag after it migrates.
 */
package com.jalberix.wialon.domain.interactor.migration

import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.MigrationRepository
import javax.inject.Inject

class IsMigrationNeeded @Inject
constructor(private val migrationRepo: MigrationRepository) : UseCase<Boolean>() {

    public override suspend fun run() = migrationRepo.isMigrationNeeded.right()

}

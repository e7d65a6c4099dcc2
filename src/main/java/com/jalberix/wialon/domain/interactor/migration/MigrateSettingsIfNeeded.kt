/*
 * Use case that, when the migration repository reports a pending migration, copies its stored
 * values into the settings and app-settings repositories, migrates the database and then clears
 * the pending flag.
 */
package com.jalberix.wialon.domain.interactor.migration

import com.jalberix.wialon.domain.core.Either
import com.jalberix.wialon.domain.core.UseCase
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.core.left
import com.jalberix.wialon.domain.core.right
import com.jalberix.wialon.domain.repository.AppSettingsRepository
import com.jalberix.wialon.domain.repository.MigrationRepository
import com.jalberix.wialon.domain.repository.SettingsRepository
import javax.inject.Inject

class MigrateSettingsIfNeeded @Inject
constructor(private val migrationRepo: MigrationRepository, private val settingsRepo: SettingsRepository, private val appSettingsRepository: AppSettingsRepository) : UseCase<Unit>() {

    private var start: Boolean? = null

    fun params(start: Boolean): MigrateSettingsIfNeeded {
        this.start = start
        return this
    }

    override suspend fun run(): Either<Failure, Unit> {
        // With no migration pending, nothing is written and the result is Failure.UnknownFailure
        // on the Left; after a successful run the flag is false, so every later call ends here.
        if (migrationRepo.isMigrationNeeded) {
            val activeScreenMode = migrationRepo.activeScreenMode
            val ringtoneValue = migrationRepo.ringtoneValue
            val zoomButtonSetting = migrationRepo.zoomButtonSetting
            appSettingsRepository.fcmToken = migrationRepo.fcmToken
            // The three values go to the settings repository through its setters first, and
            // saveSettings is called only after all of them are set.
            with(settingsRepo) {
                saveBlockScreenMode(activeScreenMode)
                saveRingtoneId(ringtoneValue)
                saveShowZoomButton(zoomButtonSetting)
                saveSettings()
            }
            migrationRepo.migrateBd()
            // The flag is cleared only after the settings and the database migration have
            // finished, so an exception in either step leaves it true and the next run repeats the
            // whole copy.
            migrationRepo.isMigrationNeeded = false
            return Unit.right()
        } else {
            return Failure.UnknownFailure.left()
        }
    }

}

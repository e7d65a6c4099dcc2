/*
 * Converts between Android accounts and domain accounts by name alone, and copies domain positions
 * into data positions field by field.
 */
package com.jalberix.wialon.data.mapper

import android.accounts.Account
import com.jalberix.wialon.data.model.PositionData
import com.jalberix.wialon.data.repository.account.AccountDataRepository
import com.jalberix.wialon.domain.entities.AppAccount
import com.jalberix.wialon.domain.entities.Position

/**
 * The type is always the repository's account type, whatever account the name came from.
 */
fun AppAccount.toData(): Account = Account(name, AccountDataRepository.ACCOUNT_TYPE)

fun Account.toDomain(): AppAccount = AppAccount(name)

fun List<Position>.toDomain(): List<PositionData> =
    map { PositionData(it.latitude, it.longitude, it.altitude, it.speed, it.course, it.satellitesCount, it.time) }

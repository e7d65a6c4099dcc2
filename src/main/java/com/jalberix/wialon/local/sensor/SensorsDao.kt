package com.jalberix.wialon.local.sensor

import androidx.room.Dao

/**
 * Sensors are written and read through ItemDao.
 */
@Dao
abstract class SensorsDao

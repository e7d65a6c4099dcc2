/*
 * Implements SensorsDao by keeping the RoomDatabase it is given; it runs no queries.
 */
package com.jalberix.wialon.local.sensor;

import androidx.room.RoomDatabase;

@SuppressWarnings("unchecked")
public final class SensorsDao_Impl extends SensorsDao {
  private final RoomDatabase __db;

  public SensorsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}

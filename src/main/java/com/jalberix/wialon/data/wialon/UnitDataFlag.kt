/*
 * Lists single-bit Long masks, each a distinct power of two held in value, so any set of them can
 * be OR-ed into one flags number.
 */
package com.jalberix.wialon.data.wialon

enum class UnitDataFlag(val value: Long) {

    RESTRICTED(0x100),
    COMMANDS(0x200),
    LAST_MESSAGE(0x400),
    DRIVER_CODE(0x800),
    SENSORS(0x1000),
    COUNTERS(0x2000),
    ROUTE_CONTROL(0x4000),
    MAINTENANCE(0x8000),
    LOG(0x10000),
    REPORT_SETTINGS(0x20000),
    OTHER(0x40000),
    COMMAND_ALIASES(0x80000),
    MESSAGE_PARAMS(0x100000),
    POSITION(0x400000)

}

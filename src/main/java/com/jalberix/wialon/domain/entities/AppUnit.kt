/*
 * Holds one unit's state: a required id, nullable basic parameters, position, counters and
 * sensors, then detail fields that default to null or false and, being var, can be filled in after
 * construction.
 */
package com.jalberix.wialon.domain.entities

/**
 * Generated equals and hashCode cover every constructor property, mutable ones included, so
 * reassigning a var changes both.
 */
data class AppUnit(
//   Basic parameters
    val id: Long,
    val uid: String?,
    val name: String?,
 val hardware: Long?,
    val firstPhoneNumber: String?,
    val secondPhoneNumber: String?,
    val iconUrl: String?,
    val changeIconCounter :Int?,
    val userAccessLevel :Long?,
 val measureSystem :Int?,

    val userMeasureSystem :Int?,
    val position: Position?,

    val mileageCounter :Long?,
    val engineHoursCounter :Long?,
    val sensor:List<Sensor>?,

    //  Driver information
    var drivers :List<Pair<String, String>>?=null,
    var trailer:List<Pair<String, String>>?=null,
    var parameters :Map<String,String>?=null,
    var customFields : Map<Long,Pair<String, String>>?=null, //Vehicle properties
    var adminFields : Map<Long,Pair<String, String>>?=null ,//Unit's Administrator information
     val isIconRotate : Int?=null,
    var address: List<Address>?=null,
    var showDirection : Boolean=false,
    var hasCommands :Boolean=false,
    val serverTime: ServerTime?=null
)

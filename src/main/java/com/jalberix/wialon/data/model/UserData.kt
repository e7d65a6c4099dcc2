/*
 * Keeps a user's attributes in the inherited fields map, keyed by Field, and typed getters read
 * them back. resourceId and the three availability flags are plain properties outside that map.
 * The first constructor fills every field in the available set. The second stores only the ID and
 * one given field.
 */
package com.jalberix.wialon.data.model

import com.jalberix.wialon.data.model.item.ItemData
import com.jalberix.wialon.data.model.item.MobileAppData
import com.jalberix.wialon.data.model.item.UserPropertyData

class UserData : ItemData {

    private val availableFields = setOf(
        Field.ID,
        Field.NAME,
        Field.MEASURE_SYSTEM,
        Field.PROPERTY,
        Field.USER_ACCESS_LEVEL,
        Field.MOBILE_APP
    )

    /**
     * Each getter that uses !! throws NullPointerException if its field was never stored. It
     * throws ClassCastException if the stored value has another type.
     */
    val id: Long
        get() = fields[Field.ID]!! as Long

    var resourceId: Long = 0

    val name: String
        get() = fields[Field.NAME]!! as String

    val property: UserPropertyData
        get() = fields[Field.PROPERTY]!! as UserPropertyData

    val userAccessLevel: Long
        get() = fields[Field.USER_ACCESS_LEVEL]!! as Long

    val measureUser: Int
        get() = fields[Field.MEASURE_SYSTEM]!! as Int

    /**
     * This read is nullable because the first constructor may store null here, and the generic
     * cast does not check element types.
     */
    val mobileApps: List<MobileAppData>?
        get() = fields[Field.MOBILE_APP] as List<MobileAppData>?

    var isGoogleServicesAvailable: Boolean = false
    var isMessagesAvailable: Boolean = false
    var isLocatorAvailable: Boolean = false

    /**
     * @param id             user/item id
     * @param resourceId     resource id where the user belongs to
     * @param name           user name
     * @param measureUser    user measure system
     * @param property       user property
     */
    constructor(
        id: Long,
        resourceId: Long,
        name: String,
        measureUser: Int,
        property: UserPropertyData? = null,
        isGoogleServicesAvailable: Boolean = false,
        isMessagesAvailable: Boolean = false,
        isLocatorAvailable: Boolean = false,
        userAccessLevel: Long = 1,
        mobileApps: List<MobileAppData>? = null
    ) {
        fields[Field.ID] = id
        this.resourceId = resourceId
        fields[Field.NAME] = name
        // A missing property is replaced by a default, so the property getter does not throw for
        // users built here.
        fields[Field.PROPERTY] = property ?: UserPropertyData(null, true)
        fields[Field.MEASURE_SYSTEM] = measureUser
        this.isGoogleServicesAvailable = isGoogleServicesAvailable
        this.isMessagesAvailable = isMessagesAvailable
        this.isLocatorAvailable = isLocatorAvailable
        fields[Field.USER_ACCESS_LEVEL] = userAccessLevel
        fields[Field.MOBILE_APP] = mobileApps
    }

    /**
     * @param id      user/item id
     * @param field   item data property name
     * @param value   object value
     */
    constructor(id: Long, field: Field, value: Any) {
        fields[Field.ID] = id
        put(field, value)
        // Fields other than ID and the given one stay unset, so their !! getters throw unless
        // those fields are stored later.
        fields[field] = value
    }

    override fun getAvailableFields() = availableFields
}

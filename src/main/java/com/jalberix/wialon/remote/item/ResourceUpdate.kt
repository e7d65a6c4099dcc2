/*
 * Builds one ResourceData from the changed fields of a resource update, keyed by the id passed to
 * parse. parse walks the update's keys and hands notification entries and the access level to
 * helpers. Each helper either creates the ResourceData with its first field or puts the field into
 * the one already built, so getResult stays null until a handled key arrives. A notification in an
 * update replaces any stored template with the same id.
 */
package com.jalberix.wialon.remote.item

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.jalberix.wialon.data.model.ResourceData
import com.jalberix.wialon.data.model.item.ItemData
import com.jalberix.wialon.data.repository.notification.NotificationData
import com.jalberix.wialon.remote.model.NotificationTemplate

class ResourceUpdate(private val gson: Gson) {
	private var resourceId: Long = 0
	/**
	 * Stays null until parse meets "uacl" or an "unfu" entry that yields a template; it is kept
	 * across parse calls, so later updates merge into it.
	 */
	private var resource: ResourceData? = null

	fun getResult(): ResourceData? {
		return resource
	}

	fun parse(resourceId: Long, jo: JsonObject) {
		this.resourceId = resourceId
		val type = object : TypeToken<Map<String, JsonElement>>() {}.type
		val params: Map<String, JsonElement> = gson.fromJson(jo, type)
		// Only "unfu" and "uacl" are read; any other key is skipped without error.
		for ((key, value) in params) {
			when (key) {
				"unfu" -> appendNotifications(parseNotifications(value.asJsonArray))
				"uacl" -> appendAcl(value.asJsonPrimitive.asLong)
			}
		}
	}

	private fun append(field: ItemData.Field, value: Any?) {
		val resource = resource
		if (resource == null) {
			this.resource = ResourceData(resourceId, field, value)
		} else {
			resource.put(field, value)
		}
	}

	private fun appendAcl(value: Long) {
		if (this.resource == null) {
			resource = ResourceData(resourceId, ItemData.Field.USER_ACCESS_LEVEL, value)
		} else {
			append(ItemData.Field.USER_ACCESS_LEVEL, value)
		}
	}

	private fun parseNotifications(json: JsonArray): List<NotificationData> {
		val notifications = parseNotificationTemplates(Gson(), json)
		return toNotificationTemplatesDataList(notifications)
	}

	private fun appendNotifications(notifications: List<NotificationData>) {
		if (notifications.isEmpty()) {
			return
		}
		val resource = this.resource
		if (resource == null) {
			this.resource = ResourceData(resourceId, ItemData.Field.NOTIFICATIONS, notifications)
		} else {
			// When the stored notifications can't be cast to MutableList, a mutable copy of the
			// update is stored instead, so later updates can edit it in place.
			val templates = resource.notifications as? MutableList
			if (templates == null) {
				append(ItemData.Field.NOTIFICATIONS, notifications.toMutableList())
			} else {
				for (notification in notifications) {
					// an updated notification replaces the stored one with the same id
					if (templates.any { it.getId() == notification.getId() }) {
						val id = notification.getId()
						templates.removeAt(templates.indexOfFirst { it.getId() == id })
					}
					templates.add(notification)
					append(ItemData.Field.NOTIFICATIONS, templates)
				}
			}
		}
	}

	/**
	 * Reads the array as [id, body] and needs at least two elements; the result holds at most one
	 * template, e.g. [5, null] gives an empty template with id 5, and a body that is neither an
	 * object nor JSON null gives an empty list.
	 */
	fun parseNotificationTemplates(gson: Gson, ja: JsonArray): List<NotificationTemplate> {
		val notifications = mutableListOf<NotificationTemplate>()
		val notificationId = ja[0]?.asInt

		val notificationJson: JsonElement? = ja[1]
		if (notificationJson != null && notificationJson.isJsonObject) {
			val notification = gson.fromJson(notificationJson.asJsonObject, NotificationTemplate::class.java)
			notifications.add(notification)
		} else if (ja[1].isJsonNull || ja[1] == null) {
			if (notificationId != null) {
				val notification = NotificationTemplate.createEmpty(notificationId)
				notifications.add(notification)
			}
		}

		return notifications
	}
}

package com.jalberix.wialon.data.repository

import android.util.Log

import com.jalberix.wialon.data.EnterpriseException
import com.jalberix.wialon.data.toDomain
import com.jalberix.wialon.data.model.DataToUpdatePostLogin
import com.jalberix.wialon.data.model.SessionData
import com.jalberix.wialon.data.model.UserMessageModel
import com.jalberix.wialon.data.model.GroupData
import com.jalberix.wialon.data.model.item.UnitData
import com.jalberix.wialon.data.repository.application.AppSettingsLocal
import com.jalberix.wialon.data.repository.batch.BatchRemote
import com.jalberix.wialon.data.repository.item.ItemLocal
import com.jalberix.wialon.data.repository.item.ItemRemote
import com.jalberix.wialon.data.repository.session.SessionLocal
import com.jalberix.wialon.data.repository.session.SessionRemote
import com.jalberix.wialon.data.repository.usermessages.UserMessagesLocal
import com.jalberix.wialon.data.wialon.ItemType
import com.jalberix.wialon.domain.event.Event
import com.jalberix.wialon.domain.event.EventObservable

import kotlin.KotlinNullPointerException

/**
 * Base for repositories whose remote calls may need a fresh login with a stored token. Holds
 * everything used by relogin and by post-login setup.
 */
open class BaseReloginRepository(private val sessionLocal: SessionLocal,
                                 private val sessionRemote: SessionRemote,
                                 private val appSettingsLocal: AppSettingsLocal,
                                 private val itemRemote: ItemRemote,
                                 private val itemLocal: ItemLocal,
                                 private val userMessagesLocal: UserMessagesLocal,
                                 private val batchRemote: BatchRemote,
                                 private val eventObservable: EventObservable) {

    protected fun<T: Any > withTry(block: () -> T) : T {
        try {
            return block.invoke()
        } catch (t: Exception) {
            Log.e("WITH_TRY", "Unexpected exception was catch in withTry block", t)
            when (t) {
                is KotlinNullPointerException -> throw t
                is EnterpriseException -> throw toDomain(t)
                else -> throw t
            }
        }
    }

    /**
     * Runs block with the stored sid. On EnterpriseException code 1 it logs in again with token,
     * rebuilds session state and monitored items, then runs block once more with the new sid.
     * Other codes are translated; non-enterprise exceptions are rethrown as is.
     */
    protected fun<T: Any > withTryReloginUpdate(token: String, block: (String) -> T) : T {
        try {
            return block(sessionLocal.getSid())
        } catch (t: Exception) {
            Log.e("WITH_TRY", "Unexpected exception was catch in withTry block", t)
            when (t) {
                is KotlinNullPointerException -> throw t
                is EnterpriseException -> {
                    when (t.code) {
                        1 -> {
                            //is Enterprise Exception
                            try {
                                val loginResult = sessionRemote.loginToken(appSettingsLocal.getAppId(), token)
                                //login update
                                sessionLocal.initSession(loginResult)
                                postLoginInitialisation(loginResult.sessionId)

                                val monitoringMode = sessionLocal.isUnitsMonitoringMode
                                // The same id list is sent as units or as groups, depending on the
                                // mode, so the new session tracks the same items.
                                val monitoredFlags = sessionLocal.getMonitoringUnitIds(sessionLocal.isHostingMonitoringMode, monitoringMode)
                                if (monitoringMode) {
                                    val monitoringItems = itemRemote.updateSessionItems(addUnits = monitoredFlags, removeUnits = null, addGroups = null, removeGroups = null, sid = loginResult.sessionId)
                                    // A missing AVL_UNIT key yields an empty list, so the local
                                    // update still runs instead of failing.
                                    val units = if (monitoringItems.containsKey(ItemType.AVL_UNIT)) monitoringItems[ItemType.AVL_UNIT] as List<UnitData> else arrayListOf<UnitData>()
                                    itemLocal.updateSessionUnits(removeIds = emptyList(), addUnits = units)
                                } else {
                                    val monitoringItems = itemRemote.updateSessionItems(addUnits = null, removeUnits = null, addGroups = monitoredFlags, removeGroups = null, sid = loginResult.sessionId)
                                    val groups = if (monitoringItems.containsKey(ItemType.AVL_UNIT_GROUP)) monitoringItems[ItemType.AVL_UNIT_GROUP] as List<GroupData> else arrayListOf<GroupData>()
                                    itemLocal.updateSessionGroups(removeIds = if (monitoringMode) monitoredFlags else emptyList(), groups = groups)
                                }

                                // The retry is inside the try. An EnterpriseException from this
                                // second call goes to the catch below and is not retried again.
                                return block(loginResult.sessionId)
                            } catch (t : EnterpriseException) {
                                when(t.code) {
                                    // Codes 7 and 8 also raise SESSION_EXPIRED before the
                                    // translated error is thrown. Other codes are only translated.
                                    7, 8 -> {
                                        eventObservable.notify(Event.SESSION_EXPIRED)
                                    }
                                }
                                throw toDomain(t)
                            }
                        }
                        else -> {
                            throw toDomain(t)
                        }
                    }
                }
                else -> throw t
            }
        }
    }

    /**
     * Fetches post-login data in one batch under sessionId and copies locale, DST, measure and
     * access level into sessionLocal. Then it syncs cached user messages and returns the batch
     * result.
     */
    fun postLoginInitialisation(sessionId: String): DataToUpdatePostLogin {
        val postLoginData = batchRemote.doPostLoginInitialization(sessionLocal.getUserId(),
                sessionLocal.getResourceId(),
                sessionLocal.getMapZones(),
                sessionLocal.getZonesFlag(),
                sessionLocal.getTimeZoneInServerFormat(),
                sessionLocal.deviceDensity,
                sessionId)

        // Each locale value is applied only when it is non-null, so a missing value keeps the
        // previous setting.
        postLoginData.locale.first?.apply { sessionLocal.dateTimeFormat = this }
        postLoginData.locale.second?.apply { sessionLocal.firstWeekDay = this.toInt() }
        // DST is stored only when both values are present. A single value is ignored.
        if(postLoginData.dst.first != null && postLoginData.dst.second != null){
            sessionLocal.setDst(postLoginData.dst.first!!.toLong(), postLoginData.dst.second!!.toLong())
        }
        // Messages are tagged with the current user before they are compared and cached.
        postLoginData.userMessages.forEach { messageModel -> messageModel.userId = sessionLocal.getUserId() }
        sessionLocal.resourceMeasure = postLoginData.resourceData.measureUser
        sessionLocal.setResourceAccess(postLoginData.resourceData.userAccessLevel)
        updateMessages(postLoginData.userMessages, sessionLocal.getUserId())
        return postLoginData
    }

    /**
     * Syncs the cache with the server list by id. Fetched-only ids are inserted, cached-only ids
     * are removed, and shared ids are replaced when creationTime differs. Example: cached {1,2}
     * and fetched {2,3} with 2's time changed gives insert 3, remove 1, replace 2.
     */
    private fun updateMessages(userMessages: List<UserMessageModel>, userId: Long) {
        val cachedUserMessages = userMessagesLocal.getCachedUserMessages(userId)

        // An empty server list clears all of this user's messages.
        if (userMessages.isEmpty())
            userMessagesLocal.removeAllMessages(sessionLocal.getUserId())

        val messagesToAdd = getMessagesToAdd(cachedUserMessages, userMessages)
        if (messagesToAdd.isNotEmpty())
            userMessagesLocal.insertUserMessages(messagesToAdd)

        getMessagesToDelete(cachedUserMessages, userMessages).forEach {
            // Cached messages must carry an id. A null id throws here.
            userMessagesLocal.removeMessage(it.id!!, sessionLocal.getUserId())
        }

        getCachedMessagesWithSameId(cachedUserMessages, userMessages).forEach { cachedMessage ->
            val remoteMessage = userMessages.firstOrNull {
                it.id == cachedMessage.id
            }
            val idIsEqual = cachedMessage.id == remoteMessage?.id
            val creationTimeIsEqual = cachedMessage.creationTime == remoteMessage?.creationTime
            if (idIsEqual && !creationTimeIsEqual) {
                userMessagesLocal.removeMessage(cachedMessage.id!!, sessionLocal.getUserId())
                userMessagesLocal.insertUserMessages(listOf(remoteMessage!!))
            }
        }
    }

    /**
     * These helpers match by id only. Each check scans the other list, so cost grows with the
     * product of both sizes.
     */
    private fun getMessagesToDelete(cached: List<UserMessageModel>,
                                    fetched: List<UserMessageModel>): List<UserMessageModel> = cached.filter { cachedMessage ->
        fetched.none { it.id == cachedMessage.id }
    }

    private fun getMessagesToAdd(cached: List<UserMessageModel>,
                                 fetched: List<UserMessageModel>): List<UserMessageModel> = fetched.filter { fetchedMessage ->
        cached.none { it.id == fetchedMessage.id }
    }

    private fun getCachedMessagesWithSameId(cached: List<UserMessageModel>,
                                            fetched: List<UserMessageModel>): List<UserMessageModel> = cached.filter { cachedMessage ->
        fetched.any { it.id == cachedMessage.id }
    }

}

package com.jalberix.wialon.remote

import android.app.Application
import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.di.module.RepositoriesModule
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.event.EventFactory
import com.jalberix.wialon.domain.interactor.auth.Login
import com.jalberix.wialon.local.di.LocalCreator
import com.jalberix.wialon.remote.core.NotFoundException
import com.jalberix.wialon.remote.di.RemoteCreator
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubserver.StubServer
import java.nio.file.Paths

/** The app's remote classes, as RemoteCreator builds them, against the tracking-server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteTest {
    private val server = StubServer.start(0, Paths.get("stubs/server/data.json"))
    private val rc = RemoteCreator().also { System.setProperty(UrlSource.STUB_SERVER_URL, server.url()) }
    private val itemRemote = rc.makeItemRemote()
    private val sessionRemote = rc.makeSessionRemote()

    @After
    fun close() {
        server.stop()
        System.clearProperty(UrlSource.STUB_SERVER_URL)
        UrlSource.mainApiUrl = BuildConfig.SDK_URL
    }

    private fun <T> bg(block: () -> T): T {
        var r: Result<T>? = null
        Thread { r = runCatching(block) }.apply { start(); join() }
        return r!!.getOrThrow()
    }

    private fun sid(token: String = DEMO) = sessionRemote.loginToken("test", token).sessionId

    @Test
    fun loginAndReloginOnSessionError() = bg {
        val lc = LocalCreator(RuntimeEnvironment.getApplication())
        val (sessionLocal, settings, gis) = Triple(lc.makeSessionLocal(), lc.makeAppSettingsLocal(), lc.makeGisLocal())
        val m = RepositoriesModule()
        val sessions = m.provideAuthRepository(sessionLocal, sessionRemote, settings, gis, lc.makeReportsLocal())
        val items = m.provideItemRepository(lc.makeItemLocal(), itemRemote, sessionLocal, settings, rc.makeBatchRemote(),
            sessionRemote, lc.makeUserMessagesLocal(), rc.makeGisRemote(), gis, EventFactory())

        assertThrows(Failure.InvalidTokenFailure::class.java) { runBlocking { Login(sessions).params("bad").run() } }
        runBlocking { Login(sessions).params(DEMO).run() }
        val first = server.state().sessions.keys.single()
        assertEquals(5, items.searchUnits().size)

        server.state().dropSessions()
        assertEquals(5, items.searchUnits().size)
        assertNotEquals(first, server.state().sessions.keys.single())
    }

    @Test
    fun batchResultsAreMatchedByPosition() {
        val user = sessionRemote.loginToken("test", DEMO)
        val data = rc.makeBatchRemote().doPostLoginInitialization(user.user.id, user.user.resourceId, HashMap(), 0, 0, 1, user.sessionId)
        assertEquals("yyyy-MM-dd HH:mm:ss", data.locale.first)
        assertEquals(listOf(1, 2), data.userMessages.map { it.id })
        assertEquals(300L, data.resourceData.id)
    }

    @Test
    fun searchItemsGivesTheUsersUnitsAndGroups() {
        val sid = sid(TRIAL)
        assertEquals(listOf(104L to "Car 04", 105L to "Tractor 05"), itemRemote.loadAllUnits(sid).map { it.getId() to it.name })
        assertEquals("+15550001104", itemRemote.loadAllUnits(sid)[0].firstPhoneNumber)
        assertEquals(mapOf("Light vehicles" to listOf(103L, 104L, 105L)), itemRemote.loadAllGroups(sid).associate { it.name to it.unitIds })
    }

    @Test
    fun httpErrorIsThrownAsItsException() {
        val sid = sid()
        UrlSource.mainApiUrl = BuildConfig.SDK_URL + "/missing"
        assertThrows(NotFoundException::class.java) { itemRemote.loadAllUnits(sid) }
    }

    private companion object {
        const val DEMO = "5d1b8e0c2f4a4c7e9a3b6d8f1e2c4a6b8d0f2e4c6a8b0d2f4e6c8a0b2d4f6e8c0a2b4d6f"
        const val TRIAL = "7a6b5c4d3e2f1a0b9c8d7e6f5a4b3c2d1e0f9a8b7c6d5e4f3a2b1c0d9e8f7a6b5c4d3e2f"
    }
}

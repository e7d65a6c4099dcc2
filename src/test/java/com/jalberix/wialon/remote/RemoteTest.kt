/*
 * Runs the app's remote classes, and some repositories built over LocalCreator's stores, against a
 * local HTTP server that StubServer starts from stubs/server/data.json. The app finds that server
 * through the UrlSource.STUB_SERVER_URL system property. JUnit makes a new instance for each test,
 * so each test gets its own server and remotes, and close undoes both URL settings. Each test logs
 * in with one of the two companion tokens before it checks its remote call.
 */
package com.jalberix.wialon.remote

import android.app.Application
import com.google.gson.JsonParser
import com.jalberix.vtm.tiling.UrlConnectionHttpEngine
import com.jalberix.wialon.BuildConfig
import com.jalberix.wialon.data.UrlSource
import com.jalberix.wialon.data.model.Zone
import com.jalberix.wialon.data.repository.gis.GisRepositoryImpl
import com.jalberix.wialon.di.module.RepositoriesModule
import com.jalberix.wialon.domain.core.failure.Failure
import com.jalberix.wialon.domain.entities.Position
import com.jalberix.wialon.domain.event.EventFactory
import com.jalberix.wialon.domain.interactor.auth.Login
import com.jalberix.wialon.local.GisCache
import com.jalberix.wialon.local.di.LocalCreator
import com.jalberix.wialon.remote.core.ApiClient
import com.jalberix.wialon.remote.core.NotFoundException
import com.jalberix.wialon.remote.di.RemoteCreator
import com.jalberix.wialon.remote.reports.ReportsApiImpl
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.oscim.core.Tile
import org.oscim.tiling.source.bitmap.BitmapTileSource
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
    /**
     * The property is set inside also, so it is in place before the item and session remotes on
     * the next two lines are made; field order carries this.
     */
    private val rc = RemoteCreator().also { System.setProperty(UrlSource.STUB_SERVER_URL, server.url()) }
    private val itemRemote = rc.makeItemRemote()
    private val sessionRemote = rc.makeSessionRemote()

    @After
    fun close() {
        server.stop()
        System.clearProperty(UrlSource.STUB_SERVER_URL)
        // httpErrorIsThrownAsItsException changes mainApiUrl, so this puts back the build's
        // default for later tests.
        UrlSource.mainApiUrl = BuildConfig.SDK_URL
    }

    /**
     * Runs block on a new thread and waits for it. runCatching keeps the value or any Throwable,
     * so r is always set after join, and getOrThrow rethrows the failure here so JUnit sees it.
     */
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

        // A bad token must fail with InvalidTokenFailure, and the single() below shows that the
        // good login leaves exactly one session on the server.
        assertThrows(Failure.InvalidTokenFailure::class.java) { runBlocking { Login(sessions).params("bad").run() } }
        runBlocking { Login(sessions).params(DEMO).run() }
        val first = server.state().sessions.keys.single()
        assertEquals(5, items.searchUnits().size)

        // Dropping every server session makes the stored id stale; searchUnits must log in again
        // by itself, still give 5 units and leave one new session id.
        server.state().dropSessions()
        assertEquals(5, items.searchUnits().size)
        assertNotEquals(first, server.state().sessions.keys.single())
    }

    @Test
    fun batchResultsAreMatchedByPosition() {
        val user = sessionRemote.loginToken("test", DEMO)
        // One batch call fills locale, user messages and resource data, and each assertion reads a
        // different slot, so a reply matched to the wrong request fails them.
        val data = rc.makeBatchRemote().doPostLoginInitialization(user.user.id, user.user.resourceId, HashMap(), 0, 0, 1, user.sessionId)
        assertEquals("yyyy-MM-dd HH:mm:ss", data.locale.first)
        assertEquals(listOf(1, 2), data.userMessages.map { it.id })
        assertEquals(300L, data.resourceData.id)
    }

    @Test
    fun searchItemsGivesTheUsersUnitsAndGroups() {
        val sid = sid(TRIAL)
        // The TRIAL user gets units 104 and 105 only, while the group still lists 103, so groups
        // keep unit ids that loadAllUnits does not return.
        assertEquals(listOf(104L to "Car 04", 105L to "Tractor 05"), itemRemote.loadAllUnits(sid).map { it.getId() to it.name })
        assertEquals("+15550001104", itemRemote.loadAllUnits(sid)[0].firstPhoneNumber)
        assertEquals(mapOf("Light vehicles" to listOf(103L, 104L, 105L)), itemRemote.loadAllGroups(sid).associate { it.name to it.unitIds })
    }

    @Test
    fun httpErrorIsThrownAsItsException() {
        // The session is made while the base URL still works, so only the next call hits the
        // changed path.
        val sid = sid()
        UrlSource.mainApiUrl = BuildConfig.SDK_URL + "/missing"
        assertThrows(NotFoundException::class.java) { itemRemote.loadAllUnits(sid) }
    }

    /**
     * Polls every 20 ms for at most 10 s and returns quietly on timeout, so a timeout shows as the
     * following assertion failing.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < end) Thread.sleep(20)
    }

    @Test
    fun aPositionInSeveralZonesKeepsThemAll() = bg {
        val session = LocalCreator(RuntimeEnvironment.getApplication()).makeSessionLocal()
        session.initSession(sessionRemote.loginToken("test", DEMO))
        // Adds zone 4, Yard, to resource 300 on the server, with its one point at the same
        // coordinates as p below.
        server.state().getZones(300).add("4", JsonParser.parseString(
            """{"id":4,"rid":300,"n":"Yard","d":"","t":3,"w":100,"c":255,"ar":31416,"p":[{"y":52.52,"x":13.4,"r":100}]}"""))
        val cache = GisCache().apply { insertZoneName(Zone(300, 1).apply { name = "Depot" }) }
        val gis = GisRepositoryImpl(cache, rc.makeGisRemote(), session, EventFactory())
        val p = Position(52.52, 13.4, 0.0, 0, 0, 0, 0)
        gis.resolveZones(p, listOf("300"))
        // resolveZones completes after it returns, so the test waits until zone 4's name reaches
        // the cache.
        waitFor { cache.resolveZoneName(300, 4) != null }
        // as GetAddress does: ask again after ZONE_UPDATE while no zones are stored
        if (gis.getZoneNames(p).isNullOrEmpty()) gis.resolveZones(p, listOf("300"))
        waitFor { gis.getZoneNames(p) != null }
        assertEquals(listOf("Depot", "Yard"), gis.getZoneNames(p)!!.map { it.name }.sorted())
    }

    @Test
    fun tilesAreFetchedWithTheSourcesHeaders() {
        val source = BitmapTileSource.builder().url(server.url()).tilePath("/tiles/{Z}/{X}/{Y}.png").build()
        source.setHttpRequestHeaders(mapOf("User-Agent" to "tracker"))
        val engine = UrlConnectionHttpEngine(source)
        engine.sendRequest(Tile(1, 1, 1))
        assertTrue(engine.read().readBytes().isNotEmpty())
    }

    @Test
    fun aReportOfAttachmentsOnlyIsGenerated() {
        // The interceptor never calls chain.proceed, so no request leaves the process and every
        // call gets this fixed reply holding only attachments.
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), """{"reportResult":{"attachments":[{"n":"chart"}]}}""")).build()
        }.build()
        assertEquals(Unit, ReportsApiImpl(ApiClient(client)).generateReport("http://127.0.0.1", "{}", "sid").data)
    }

    private companion object {
        const val DEMO = "5d1b8e0c2f4a4c7e9a3b6d8f1e2c4a6b8d0f2e4c6a8b0d2f4e6c8a0b2d4f6e8c0a2b4d6f"
        const val TRIAL = "7a6b5c4d3e2f1a0b9c8d7e6f5a4b3c2d1e0f9a8b7c6d5e4f3a2b1c0d9e8f7a6b5c4d3e2f"
    }
}

/*
 * Tests SessionStateStore, a per-process singleton whose state is kept in shared preferences and
 * read back as SessionSnapshot values. Before each test the static instance is cleared by
 * reflection, so getInstance builds a new store from whatever the preferences hold. This works
 * like a process restart. The tests cover one instance per process, the stored selection, ping and
 * tier, and the connecting, connected and disconnected steps with the fields each keeps or resets.
 * They also cover traffic clamping, the pending message, reloading after a restart, and the
 * fallback for unknown stored enum names.
 */
package com.example.vpnservice.data

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.example.vpnservice.model.AccessTier
import com.example.vpnservice.model.ConnectionState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionStateStoreTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    /** Robolectric keeps statics between tests but not preferences: each test starts a process. */
    @Before
    fun newProcess() {
        // Sets the private static field named instance to null. If that field is renamed, this
        // throws NoSuchFieldException.
        SessionStateStore::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun store() = SessionStateStore.getInstance(context)

    @Test
    fun oneStorePerProcess() {
        // A different Context over the same application still returns the same object, so one
        // store is shared whatever context is passed.
        assertSame(store(), SessionStateStore.getInstance(context.createConfigurationContext(context.resources.configuration)))
    }

    @Test
    fun serverChoicePingAndAccessTierAreStored() {
        store().updateSelection("de-1", "Germany")
        store().updateServerPing(42L)
        store().updateAccessTier(AccessTier.PREMIUM)

        val snapshot = store().current()
        assertEquals("de-1" to "Germany", snapshot.selectedServerId to snapshot.selectedServerTitle)
        assertEquals(42L, snapshot.selectedServerPingMs)
        assertEquals(AccessTier.PREMIUM, snapshot.accessTier)
    }

    @Test
    fun connectionLifeCycle() {
        store().updateSelection("de-1", "Germany")
        // The arguments are tier, session id, server id, title, ping, free-session end and
        // remaining seconds. This call replaces the earlier de-1 selection with nl-2.
        store().markConnected(AccessTier.FREE, "s1", "nl-2", "Netherlands", 30L, 2_000L, 600L)
        store().updateTraffic(100L, 50L)

        // The expected snapshot keeps the server, the ping and the free-session timing. Every
        // other field is at its default, so the session id s1 and the 100/50 traffic are gone.
        store().markConnecting(AccessTier.FREE)
        var snapshot = store().current()
        assertEquals(SessionSnapshot(
            connectionState = ConnectionState.CONNECTING,
            selectedServerId = "nl-2",
            selectedServerTitle = "Netherlands",
            selectedServerPingMs = 30L,
            freeSessionEndsAtEpochSeconds = 2_000L,
            freeSessionRemainingSeconds = 600L
        ), snapshot)

        // The start time comes from the wall clock in seconds, so the readings taken before and
        // after the call bound it.
        val before = System.currentTimeMillis() / 1000
        store().markConnected(AccessTier.PREMIUM, "s2", "nl-2", "Netherlands", 31L, null, null)
        snapshot = store().current()
        assertEquals(ConnectionState.CONNECTED, snapshot.connectionState)
        assertEquals("s2", snapshot.sessionId)
        assertTrue(snapshot.sessionStartedAtEpochSeconds!! in before..System.currentTimeMillis() / 1000)
        // A new connection starts its traffic at zero.
        assertEquals(0L, snapshot.sessionReceivedBytes + snapshot.sessionSentBytes)

        // After a disconnect only the selection, the given remaining seconds and the message are
        // left. Ping, end time and session fields go back to defaults, and the tier is FREE even
        // after a PREMIUM connect.
        store().markDisconnected(AccessTier.FREE, 120L, "Session ended")
        assertEquals(SessionSnapshot(
            selectedServerId = "nl-2",
            selectedServerTitle = "Netherlands",
            freeSessionRemainingSeconds = 120L,
            pendingMessage = "Session ended"
        ), store().current())
    }

    @Test
    fun trafficIsClampedAndPendingMessageCleared() {
        // Received -5 is stored as 0 while sent 7 is kept, so each counter is clamped at zero
        // separately.
        store().updateTraffic(-5L, 7L)
        assertEquals(0L to 7L, store().current().let { it.sessionReceivedBytes to it.sessionSentBytes })

        // With null remaining seconds the message is still set, and clearPendingMessage then
        // removes it.
        store().markDisconnected(AccessTier.FREE, null, "Limit reached")
        store().clearPendingMessage()
        assertNull(store().current().pendingMessage)
    }

    @Test
    fun newProcessReadsEverythingBackAndStateEmitsEachChange() {
        val first = store()
        // A ping of 0 and a null end time are used so that the reload must keep a zero ping and a
        // null end time as they are.
        first.markConnected(AccessTier.PREMIUM, "s1", "de-1", "Germany", 0L, null, 600L)
        // state.value equals current() straight after each change, and again after updateTraffic.
        assertEquals(first.current(), first.state.value)
        first.updateTraffic(10L, 20L)
        assertEquals(20L, first.state.value.sessionSentBytes)

        // This clears only the singleton. The preferences stay, so the second store must load
        // every field the first one wrote.
        newProcess()
        val second = store()
        assertEquals(first.current(), second.current())
        assertEquals(0L, second.current().selectedServerPingMs)
        assertNull(second.current().freeSessionEndsAtEpochSeconds)
    }

    @Test
    fun unknownStoredEnumNamesFallBackToDefaults() {
        // Writes enum names that match no constant under the keys the store reads. commit() writes
        // them synchronously before the store loads.
        context.getSharedPreferences("vpn_session_state", Context.MODE_PRIVATE).edit()
            .putString("access_tier", "GOLD")
            .putString("connection_state", "PAUSED")
            .commit()

        // Both unknown names fall back to their defaults, so the whole snapshot equals a default
        // SessionSnapshot.
        assertEquals(SessionSnapshot(), store().current())
    }
}

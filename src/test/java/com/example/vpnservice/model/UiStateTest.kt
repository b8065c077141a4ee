/*
 * Fixes UiState's defaults: free tier, disconnected, an inactive subscription with no expiry, zero
 * traffic, no servers or whitelist rules, and no running probe. It then checks that copy changes
 * only the field it names, since reverting that field restores equality.
 */
package com.example.vpnservice.model

import org.junit.Assert.assertEquals
import org.junit.Test

class UiStateTest {
    @Test
    fun defaultsGiveDisconnectedFreeStartAndCopyChangesOneField() {
        val state = UiState()

        assertEquals(AccessTier.FREE, state.accessTier)
        assertEquals(ConnectionState.DISCONNECTED, state.connectionState)
        assertEquals(SubscriptionInfo(SubscriptionStatus.INACTIVE, null), state.subscriptionInfo)
        assertEquals(0L, state.sessionReceivedBytes + state.sessionSentBytes)
        assertEquals(emptyList<ServerNode>(), state.servers)
        assertEquals(emptyList<WhitelistRule>(), state.whitelistRules)
        assertEquals(ProbeStatus(running = false), state.probeStatus)

        val connected = state.copy(connectionState = ConnectionState.CONNECTED)
        assertEquals(state, connected.copy(connectionState = ConnectionState.DISCONNECTED))
    }
}

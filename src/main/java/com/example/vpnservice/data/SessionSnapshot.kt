/*
 * Immutable record of one VPN session: tier, connection state, chosen server, traffic counts,
 * free-session timing and a pending message.
 */
package com.example.vpnservice.data

import com.example.vpnservice.model.AccessTier
import com.example.vpnservice.model.ConnectionState

/**
 * Defaults read as a free, disconnected session with no server and zero traffic.
 */
data class SessionSnapshot(
    val accessTier: AccessTier = AccessTier.FREE,
    val connectionState: ConnectionState = ConnectionState.DISCONNECTED,
    val sessionId: String? = null,
    val selectedServerId: String? = null,
    val selectedServerTitle: String? = null,
    val selectedServerPingMs: Long? = null,
    val sessionStartedAtEpochSeconds: Long? = null,
    val sessionReceivedBytes: Long = 0L,
    val sessionSentBytes: Long = 0L,
    val freeSessionEndsAtEpochSeconds: Long? = null,
    val freeSessionRemainingSeconds: Long? = null,
    val pendingMessage: String? = null
)

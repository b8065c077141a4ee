/*
 * Bundles connection, subscription, server, traffic and message values into one immutable
 * snapshot, updated through copy, with equality comparing every field.
 */
package com.example.vpnservice.model

/**
 * Calling the constructor with no arguments gives the starting state: free tier, inactive
 * subscription, disconnected, zero byte counts, empty lists and no selection, message or error.
 */
data class UiState(
    val accessTier: AccessTier = AccessTier.FREE,
    val subscriptionInfo: SubscriptionInfo = SubscriptionInfo(SubscriptionStatus.INACTIVE, null),
    val connectionState: ConnectionState = ConnectionState.DISCONNECTED,
    val selectedServerId: String? = null,
    val sessionStartedAtEpochSeconds: Long? = null,
    val sessionReceivedBytes: Long = 0,
    val sessionSentBytes: Long = 0,
    val freeSessionEndsAtEpochSeconds: Long? = null,
    val freeSessionRemainingSeconds: Long? = null,
    val servers: List<ServerNode> = emptyList(),
    val whitelistRules: List<WhitelistRule> = emptyList(),
    val probeStatus: ProbeStatus = ProbeStatus(),
    val selectedServerPingMs: Long? = null,
    val message: String? = null,
    val lastError: String? = null,
)

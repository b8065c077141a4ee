/*
 * Keeps the current SessionSnapshot in memory and mirrors each change to a private
 * SharedPreferences file, so the last state survives a process restart. One shared instance comes
 * from getInstance, and at construction it reads the stored snapshot back into a StateFlow that
 * callers observe or read through current(). Every public mutator goes through update, which
 * builds the next snapshot with copy, writes all fields to preferences, then publishes it. The
 * mark methods move the connection through CONNECTING, CONNECTED and DISCONNECTED and reset
 * per-session fields at each step.
 */
package com.example.vpnservice.data

import android.content.Context
import android.content.SharedPreferences

import com.example.vpnservice.model.AccessTier
import com.example.vpnservice.model.ConnectionState

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Private so that instances come only from getInstance in the companion.
 */
class SessionStateStore private constructor(context: Context) {
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Must stay below preferences: initializers run in declaration order and loadSnapshot reads
     * preferences, so moving this line up would read an uninitialized field.
     */
    private val _state = MutableStateFlow(loadSnapshot())
    val state: StateFlow<SessionSnapshot> = _state.asStateFlow()

    fun current(): SessionSnapshot = _state.value

    fun updateSelection(serverId: String?, serverTitle: String?) {
        update { it.copy(selectedServerId = serverId, selectedServerTitle = serverTitle) }
    }

    fun updateServerPing(selectedServerPingMs: Long?) {
        update { it.copy(selectedServerPingMs = selectedServerPingMs) }
    }

    fun updateAccessTier(accessTier: AccessTier) {
        update { it.copy(accessTier = accessTier) }
    }

    /**
     * Starts a fresh attempt: clears the session id, start time, traffic and pending message, but
     * keeps the selected server, its ping and any free-session timing.
     */
    fun markConnecting(accessTier: AccessTier) {
        update {
            it.copy(
                accessTier = accessTier,
                connectionState = ConnectionState.CONNECTING,
                sessionId = null,
                sessionStartedAtEpochSeconds = null,
                sessionReceivedBytes = 0L,
                sessionSentBytes = 0L,
                pendingMessage = null
            )
        }
    }

    fun markConnected(
        accessTier: AccessTier,
        sessionId: String?,
        serverId: String?,
        serverTitle: String?,
        selectedServerPingMs: Long?,
        freeSessionEndsAtEpochSeconds: Long?,
        freeSessionRemainingSeconds: Long?
    ) {
        // Start time is taken here in whole epoch seconds, and integer division truncates, e.g.
        // 12_345_999 ms becomes 12_345. Traffic counters restart at zero.
        update {
            it.copy(
                accessTier = accessTier,
                connectionState = ConnectionState.CONNECTED,
                sessionId = sessionId,
                selectedServerId = serverId,
                selectedServerTitle = serverTitle,
                selectedServerPingMs = selectedServerPingMs,
                sessionStartedAtEpochSeconds = System.currentTimeMillis() / 1000,
                sessionReceivedBytes = 0L,
                sessionSentBytes = 0L,
                freeSessionEndsAtEpochSeconds = freeSessionEndsAtEpochSeconds,
                freeSessionRemainingSeconds = freeSessionRemainingSeconds,
                pendingMessage = null
            )
        }
    }

    fun markDisconnected(
        accessTier: AccessTier,
        freeSessionRemainingSeconds: Long?,
        pendingMessage: String?
    ) {
        // Keeps the selected server id and title, but drops its ping, the session data and the
        // free-session end time. Remaining seconds and the message come from the caller.
        update {
            it.copy(
                accessTier = accessTier,
                connectionState = ConnectionState.DISCONNECTED,
                sessionId = null,
                selectedServerPingMs = null,
                sessionStartedAtEpochSeconds = null,
                sessionReceivedBytes = 0L,
                sessionSentBytes = 0L,
                freeSessionEndsAtEpochSeconds = null,
                freeSessionRemainingSeconds = freeSessionRemainingSeconds,
                pendingMessage = pendingMessage
            )
        }
    }

    fun updateTraffic(sessionReceivedBytes: Long, sessionSentBytes: Long) {
        // Negative counts are clamped, e.g. (-5, 200) is stored as (0, 200).
        update {
            it.copy(
                sessionReceivedBytes = sessionReceivedBytes.coerceAtLeast(0L),
                sessionSentBytes = sessionSentBytes.coerceAtLeast(0L)
            )
        }
    }

    fun clearPendingMessage() {
        update { it.copy(pendingMessage = null) }
    }

    /**
     * Reads the current value, applies transform, persists every field, then sets the flow, so
     * collectors see a snapshot only after it reached preferences. A transform returning an equal
     * snapshot still rewrites preferences but StateFlow emits nothing new.
     */
    private fun update(transform: (SessionSnapshot) -> SessionSnapshot) {
        val next = transform(_state.value)
        // putString with null removes the key, so nullable strings read back as null through the
        // null defaults in loadSnapshot.
        preferences.edit()
            .putString(KEY_ACCESS_TIER, next.accessTier.name)
            .putString(KEY_CONNECTION_STATE, next.connectionState.name)
            .putString(KEY_SESSION_ID, next.sessionId)
            .putString(KEY_SELECTED_SERVER_ID, next.selectedServerId)
            .putString(KEY_SELECTED_SERVER_TITLE, next.selectedServerTitle)
            .putOptionalLong(KEY_SELECTED_SERVER_PING, next.selectedServerPingMs)
            .putOptionalLong(KEY_SESSION_STARTED_AT, next.sessionStartedAtEpochSeconds)
            .putLong(KEY_SESSION_RECEIVED_BYTES, next.sessionReceivedBytes)
            .putLong(KEY_SESSION_SENT_BYTES, next.sessionSentBytes)
            .putOptionalLong(KEY_FREE_SESSION_ENDS_AT, next.freeSessionEndsAtEpochSeconds)
            .putOptionalLong(KEY_FREE_SESSION_REMAINING, next.freeSessionRemainingSeconds)
            .putString(KEY_PENDING_MESSAGE, next.pendingMessage)
            .apply()
        // Set after apply, which updates the in-memory preferences at once and writes to disk in
        // the background.
        _state.value = next
    }

    /**
     * Missing keys fall back to the SessionSnapshot defaults. The stored connection state is
     * returned as saved, so a restart can yield CONNECTING or CONNECTED with no live-session check
     * here.
     */
    private fun loadSnapshot(): SessionSnapshot {
        // Unknown stored enum names fall back to the defaults.
        val accessTier = preferences.getString(KEY_ACCESS_TIER, AccessTier.FREE.name)
            ?.let { runCatching { AccessTier.valueOf(it) }.getOrNull() }
            ?: AccessTier.FREE

        val connectionState = preferences.getString(
            KEY_CONNECTION_STATE,
            ConnectionState.DISCONNECTED.name
        )
            ?.let { runCatching { ConnectionState.valueOf(it) }.getOrNull() }
            ?: ConnectionState.DISCONNECTED

        return SessionSnapshot(
            accessTier = accessTier,
            connectionState = connectionState,
            sessionId = preferences.getString(KEY_SESSION_ID, null),
            selectedServerId = preferences.getString(KEY_SELECTED_SERVER_ID, null),
            selectedServerTitle = preferences.getString(KEY_SELECTED_SERVER_TITLE, null),
            selectedServerPingMs = preferences.getOptionalLong(KEY_SELECTED_SERVER_PING),
            sessionStartedAtEpochSeconds = preferences.getOptionalLong(KEY_SESSION_STARTED_AT),
            sessionReceivedBytes = preferences.getLong(KEY_SESSION_RECEIVED_BYTES, 0L),
            sessionSentBytes = preferences.getLong(KEY_SESSION_SENT_BYTES, 0L),
            freeSessionEndsAtEpochSeconds = preferences.getOptionalLong(KEY_FREE_SESSION_ENDS_AT),
            freeSessionRemainingSeconds = preferences.getOptionalLong(KEY_FREE_SESSION_REMAINING),
            pendingMessage = preferences.getString(KEY_PENDING_MESSAGE, null)
        )
    }

    // A null value removes the key so that it reads back as absent.
    private fun SharedPreferences.Editor.putOptionalLong(
        key: String,
        value: Long?
    ): SharedPreferences.Editor {
        return if (value == null) remove(key) else putLong(key, value)
    }

    private fun SharedPreferences.getOptionalLong(key: String): Long? {
        // contains separates an absent key from a stored zero: a saved ping of 0 reads as 0, while
        // a removed key reads as null.
        return if (contains(key)) getLong(key, 0L) else null
    }

    companion object {
        /**
         * Renaming this file or any key below leaves earlier stored values unread, and
         * loadSnapshot falls back to defaults.
         */
        private const val PREFS_NAME = "vpn_session_state"
        private const val KEY_ACCESS_TIER = "access_tier"
        private const val KEY_CONNECTION_STATE = "connection_state"
        private const val KEY_SESSION_ID = "session_id"
        private const val KEY_SELECTED_SERVER_ID = "selected_server_id"
        private const val KEY_SELECTED_SERVER_TITLE = "selected_server_title"
        private const val KEY_SELECTED_SERVER_PING = "selected_server_ping"
        private const val KEY_SESSION_STARTED_AT = "session_started_at"
        private const val KEY_SESSION_RECEIVED_BYTES = "session_received_bytes"
        private const val KEY_SESSION_SENT_BYTES = "session_sent_bytes"
        private const val KEY_FREE_SESSION_ENDS_AT = "free_session_ends_at"
        private const val KEY_FREE_SESSION_REMAINING = "free_session_remaining"
        private const val KEY_PENDING_MESSAGE = "pending_message"

        /**
         * Volatile makes a write by one thread visible to the unlocked first read in getInstance.
         */
        @Volatile
        private var instance: SessionStateStore? = null

        /**
         * The fast path skips the lock once an instance exists, and the second check inside the
         * lock stops two racing callers from each building a store. Only the first caller's
         * context is used.
         */
        fun getInstance(context: Context): SessionStateStore {
            return instance ?: synchronized(this) {
                instance ?: SessionStateStore(context).also { instance = it }
            }
        }
    }
}

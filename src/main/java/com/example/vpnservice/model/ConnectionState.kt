/*
 * Tracks the connection, from disconnected through connecting to connected.
 */
package com.example.vpnservice.model

enum class ConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED
}

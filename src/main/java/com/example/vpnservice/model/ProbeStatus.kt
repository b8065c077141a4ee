/*
 * Holds whether a probe is running. By default it is not running.
 */
package com.example.vpnservice.model

data class ProbeStatus(
    val running: Boolean = false
)

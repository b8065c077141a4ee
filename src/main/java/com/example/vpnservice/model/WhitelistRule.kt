package com.example.vpnservice.model

/** One entry whose traffic goes past the tunnel. */
data class WhitelistRule(
    val value: String
)

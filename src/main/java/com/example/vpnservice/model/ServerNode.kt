package com.example.vpnservice.model

/** One server of the list; its id and title are what the session store keeps as the selection. */
data class ServerNode(
    val id: String,
    val title: String
)

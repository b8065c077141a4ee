/*
 * Pairs a subscription status with an optional expiry in epoch seconds.
 */
package com.example.vpnservice.model

data class SubscriptionInfo(
    val status: SubscriptionStatus,
    val expiresAtEpochSeconds: Long?
)

/*
 * Says whether the subscription is currently inactive or active.
 */
package com.example.vpnservice.model

enum class SubscriptionStatus {
    INACTIVE,
    ACTIVE
}

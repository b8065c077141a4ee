/*
 * Sets whether the user has free or premium access.
 */
package com.example.vpnservice.model

enum class AccessTier {
    FREE,
    PREMIUM
}

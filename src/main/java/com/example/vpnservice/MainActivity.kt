/*
 * Starts the app in a Material theme with a lazy list holding one item from
 * ComposableSingletonsScreens.websitePromoBannerItem. The tests show this item is the promo
 * banner, with its title and website button.
 */
package com.example.vpnservice

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.MaterialTheme

import com.example.vpnservice.ui.ComposableSingletonsScreens

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            MaterialTheme {
                LazyColumn {
                    item(content = ComposableSingletonsScreens.websitePromoBannerItem)
                }
            }
        }
    }
}

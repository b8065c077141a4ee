/*
 * Draws a promo card across the full width in the theme's primary colour. The card holds a title
 * and a button that asks the platform URI handler to open the website address. The title and the
 * button label come from ComposableSingletonsScreens slots, so their text is set there.
 */
package com.example.vpnservice.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp

/**
 * MainActivityTest expects the browser intent to carry exactly this address, so a change here must
 * be made there too.
 */
private const val WEBSITE_URL = "https://lumenapps.example"

/**
 * The title's fixed white text sits on the theme's primary colour so that it stays readable; the
 * button takes the inverse colours so that it stands apart from the surface.
 */
@Composable
fun WebsitePromoBanner() {
    // LocalUriHandler is a composition local, so it is read during composition. The click lambda
    // only calls the captured handler.
    val uriHandler = LocalUriHandler.current
    Surface(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        color = MaterialTheme.colorScheme.primary,
        shape = MaterialTheme.shapes.medium
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            ComposableSingletonsScreens.digitalSolutionsTitle()
            Button(
                onClick = { uriHandler.openUri(WEBSITE_URL) },
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.onPrimary,
                    contentColor = MaterialTheme.colorScheme.primary
                ),
                content = ComposableSingletonsScreens.visitWebsiteButtonContent
            )
        }
    }
}

/*
 * Each lambda is a val in an object, created once, so every caller gets the same instance for list
 * items, button bodies and labels rather than a new lambda per composition.
 */
package com.example.vpnservice.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/** Shared stateless composable lambdas used by the screens. */
internal object ComposableSingletonsScreens {
    /**
     * The LazyItemScope receiver fits a lazy list item; it renders WebsitePromoBanner with no
     * arguments.
     */
    val websitePromoBannerItem: @Composable LazyItemScope.() -> Unit = {
        WebsitePromoBanner()
    }

    /**
     * The RowScope receiver matches a button content slot.
     */
    val refreshListButtonContent: @Composable RowScope.() -> Unit = {
        Text("Обновить список")
    }

    val promoCodeLabel: @Composable () -> Unit = {
        Text("Промокод")
    }

    /**
     * The typography is read from MaterialTheme during composition and follows the current theme,
     * but the white color overrides the theme's text color.
     */
    val digitalSolutionsTitle: @Composable () -> Unit = {
        Text(
            "Lumen Apps",
            modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
            color = Color.White,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.labelLarge
        )
    }

    /**
     * Another RowScope button body holding only its Russian label.
     */
    val visitWebsiteButtonContent: @Composable RowScope.() -> Unit = {
        Text("Перейти на сайт")
    }
}

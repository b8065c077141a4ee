/*
 * Runs MainActivity under Robolectric through the compose rule. The tests check that the banner
 * title shows at start and that a click on the website button starts a view intent for the website
 * address. They also check that two slot contents from ComposableSingletonsScreens show their
 * texts when placed in a button and a text field. Texts are matched exactly, so a change to a
 * slot's string breaks these tests.
 */
package com.example.vpnservice

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.setContent
import androidx.compose.material3.Button
import androidx.compose.material3.TextField
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.example.vpnservice.ui.ComposableSingletonsScreens
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsPromoBanner() {
        composeRule.onNodeWithText("Lumen Apps").assertIsDisplayed()
    }

    @Test
    fun visitWebsiteOpensBrowser() {
        composeRule.onNodeWithText("Перейти на сайт").performClick()

        // No browser runs here. The shadow application records the started intent, and it is read
        // back here. If nothing was started, this is null and the next line throws.
        val intent = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
            .nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://lumenapps.example"), intent.data)
    }

    @Test
    fun slotContentsShowTheirTexts() {
        composeRule.runOnUiThread {
            // Replaces the activity's whole content, so the banner is gone and only the two slots
            // are on screen. The change is made on the UI thread, as view changes must be.
            composeRule.activity.setContent {
                Button(onClick = {}, content = ComposableSingletonsScreens.refreshListButtonContent)
                TextField(value = "", onValueChange = {}, label = ComposableSingletonsScreens.promoCodeLabel)
            }
        }

        composeRule.onNodeWithText("Обновить список").assertIsDisplayed()
        composeRule.onNodeWithText("Промокод").assertIsDisplayed()
    }
}

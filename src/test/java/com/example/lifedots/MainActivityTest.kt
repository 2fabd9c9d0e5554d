/*
 * Checks under Robolectric that the main screen's two buttons start the right activities. Set
 * Wallpaper must send ACTION_CHANGE_LIVE_WALLPAPER naming LifeDotsWallpaperService as the live
 * wallpaper component, and Open Settings must start SettingsActivity. Each nextStartedActivity
 * call takes the next recorded intent, so the wallpaper intent is read before Open Settings is
 * pressed.
 */
package com.example.lifedots

import android.app.WallpaperManager
import android.content.ComponentName
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.example.lifedots.wallpaper.LifeDotsWallpaperService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun buttonsOpenTheWallpaperPickerAndTheSettings() {
        rule.onNodeWithText("Your year, one dot a day").assertExists()
        rule.onNodeWithText("Set Wallpaper").performClick()
        val picker = shadowOf(rule.activity).nextStartedActivity
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.action)
        assertEquals(
            ComponentName(rule.activity, LifeDotsWallpaperService::class.java),
            picker.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT, ComponentName::class.java)
        )
        rule.onNodeWithText("Open Settings").performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(rule.activity).nextStartedActivity.component?.className)
    }
}

/*
 * Drives the real settings screen under Robolectric and checks what was stored rather than what is
 * shown, since settings() reads through a fresh LifeDotsPreferences. click scrolls to a node first
 * because the settings column scrolls. toggle finds the switch whose row also holds the given
 * label.
 */
package com.example.lifedots

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import com.example.lifedots.preferences.*
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers.setStaticField
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<SettingsActivity>()

    private fun settings() = LifeDotsPreferences(rule.activity).getSettings()
    private fun click(text: String) = rule.onNodeWithText(text).performScrollTo().performClick()
    private fun toggle(label: String) =
        rule.onNode(isToggleable() and hasAnySibling(hasText(label))).performScrollTo().performClick()

    @Test
    fun settingsOnTheScreenAreStored() {
        click("Custom")
        click("Today's Dot")
        rule.onNodeWithContentDescription("#FFE53935").performClick()
        click("Glow")
        rule.onNodeWithText("Glow Radius").assertExists()
        toggle("Show Footer Text")
        // hasSetTextAction must match exactly one node, so this relies on the footer field being
        // the only text field shown.
        rule.onNode(hasSetTextAction()).performTextInput("Make it count")
        toggle("Enable Fluid Effect")
        val s = settings()
        assertEquals(ThemeOption.CUSTOM to 0xFFE53935.toInt(), s.theme to s.customColors.todayDotColor)
        assertEquals(DotEffect.GLOW, s.dotEffectSettings.effect)
        assertEquals("Make it count", s.footerTextSettings.text)
        assertEquals(true, s.fluidEffectSettings.enabled)
    }

    @Test
    fun goalEditorAddsAGoalWithATitle() {
        toggle("Enable Goals")
        click("Add Goal")
        // Save starts disabled because the title is blank; the date field already holds today's
        // date, which parses.
        rule.onNodeWithText("Save").assertIsNotEnabled()
        rule.onNode(hasSetTextAction() and hasText("Title")).performTextInput("Trip")
        // Uses replacement rather than input because the field already holds today's date, and
        // input would add to that text.
        rule.onNode(hasSetTextAction() and hasText("Date (YYYY-MM-DD)")).performTextReplacement("2026-12-24")
        rule.onNodeWithText("Save").performClick()
        assertEquals("Trip 2026-12-24", settings().goalSettings.goals.single().run { "$title $date" })
    }

    @Test
    fun backgroundImageIsAskedForAndCopied() {
        toggle("Enable Background")
        click("Choose Image")
        val activity = shadowOf(rule.activity)
        val request = activity.lastRequestedPermission
        // Grants the permission that imagePermission() returns on Android 13 and later, then feeds
        // the result back by hand. This fires the launcher callback, which opens the image picker.
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        rule.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val image = Uri.parse("content://media/image/1")
        shadowOf(rule.activity.contentResolver).registerInputStream(image, "pixels".byteInputStream())
        // Returns the test URI to that picker request. The callback copies the registered bytes
        // into app storage, so the stored path must contain "pixels".
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(image))
        rule.waitForIdle()
        assertEquals("pixels", File(settings().backgroundSettings.imagePath!!).readText())
    }

    @Test
    fun androidTwelveAsksForStorage() {
        // imagePermission() reads SDK_INT when the button is pressed, so lowering it after launch
        // still changes which permission is requested.
        setStaticField(Build.VERSION::class.java, "SDK_INT", 32)
        toggle("Enable Background")
        click("Choose Image")
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(rule.activity).lastRequestedPermission.requestedPermissions.single())
    }
}

/*
 * Writes through one LifeDotsPreferences instance and reads through a new one, so every value must
 * be persisted rather than held in memory. The goal steps are a worked case. Goal 1 is saved, then
 * goal 2. Goal 1 is saved again with a new title and replaces its entry instead of adding one.
 * Deleting a goal with id 2 but a blank title and LocalDate.MIN still removes goal 2, leaving only
 * "Half marathon".
 */
package com.example.lifedots.preferences

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class LifeDotsPreferencesTest {
    private fun preferences() = LifeDotsPreferences(ApplicationProvider.getApplicationContext())

    @Test
    fun settingsComeBackInANewInstance() {
        val goal = Goal(1, "Marathon", LocalDate.of(2026, 10, 4))
        preferences().apply {
            setGlowRadius(12f)
            setGummySpawnRate(250)
            setFluidEnabled(true)
            setTheme(ThemeOption.CUSTOM)
            setCustomTodayColor(0xFFE53935.toInt())
            setFooterAlignment(TextAlignment.RIGHT)
            setFooterText("Make it count")
            saveGoal(goal)
            saveGoal(Goal(2, "Trip", LocalDate.of(2026, 12, 24)))
            saveGoal(goal.copy(title = "Half marathon"))
            deleteGoal(Goal(2, "", LocalDate.MIN))
        }
        val settings = preferences().getSettings()
        assertEquals(12f, settings.dotEffectSettings.glowRadius)
        assertEquals(250, settings.fluidEffectSettings.gummySpawnRate)
        assertEquals(true, settings.fluidEffectSettings.enabled)
        assertEquals(ThemeOption.CUSTOM, settings.theme)
        assertEquals(0xFFE53935.toInt(), settings.customColors.todayDotColor)
        assertEquals(TextAlignment.RIGHT, settings.footerTextSettings.alignment)
        assertEquals("Make it count", settings.footerTextSettings.text)
        assertEquals(listOf(goal.copy(title = "Half marathon")), settings.goalSettings.goals)
    }
}

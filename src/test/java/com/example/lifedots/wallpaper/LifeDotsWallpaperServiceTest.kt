/*
 * Renders the live wallpaper engine into a bitmap and checks its timers under Robolectric with
 * native graphics. The engine is created and made visible for each test instance, so its runners
 * are scheduled from the start. frame draws 15 June 2024 into a 1000 by 1800 bitmap and returns a
 * lookup from a 1-based day to the pixel colour at that dot. 2024 is a leap year, giving 366 dots,
 * and 15 June is day 31+29+31+30+31+15 = 167.
 */
package com.example.lifedots.wallpaper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.graphics.toArgb
import com.example.lifedots.preferences.DotEffect
import com.example.lifedots.preferences.Goal
import com.example.lifedots.preferences.ThemeOption
import com.example.lifedots.ui.theme.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.time.Duration
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LifeDotsWallpaperServiceTest {
    private val engine = (Robolectric.setupService(LifeDotsWallpaperService::class.java).onCreateEngine()
        as LifeDotsWallpaperService.LifeDotsEngine).apply {
        onCreate(surfaceHolder)
        onVisibilityChanged(true)
    }

    /** The colour at the centre of each dot of 15 June 2024 (day 167 of 366), and at [offset] cells right of it. */
    private fun frame(offset: Float = 0f): (Int) -> Int {
        val bitmap = Bitmap.createBitmap(1000, 1800, Bitmap.Config.ARGB_8888)
        val dots = engine.drawFrame(Canvas(bitmap), 1000, 1800, LocalDate.of(2024, 6, 15))
        assertEquals(366, dots.size)
        // The cell width is taken as the spacing between the first two dots, so offset moves the
        // sample that fraction of a cell to the right.
        val cell = dots[1].x - dots[0].x
        return { day -> bitmap.getPixel((dots[day - 1].x + offset * cell).toInt(), dots[day - 1].y.toInt()) }
    }

    @Test
    fun frameShowsTheYearWithTheSettings() {
        val dark = frame()
        assertEquals(
            listOf(DarkDotFilled, DarkDotToday, DarkDotEmpty).map { it.toArgb() },
            listOf(dark(10), dark(167), dark(300))
        )
        // Changes go through engine.preferences, and the next frame must show them. The goal on 26
        // October 2024 is day 274 + 26 = 300, so a sample 0.43 cell right of that dot's centre
        // must land on its ring in the today colour. The centre of empty day 250 must show the
        // background under the outline effect.
        engine.preferences.apply {
            setTheme(ThemeOption.LIGHT)
            setDotEffect(DotEffect.OUTLINE)
            setGoalsEnabled(true)
            saveGoal(Goal(1, "Trip", LocalDate.of(2024, 10, 26)))
        }
        val light = frame()
        assertEquals(LightDotFilled.toArgb(), light(10))
        assertEquals("outlined empty dot", LightBackground.toArgb(), light(250))
        assertEquals("goal ring", LightDotToday.toArgb(), frame(0.43f)(300))
    }

    @Test
    fun runnersRunOnlyWhileVisibleWithTheirSettingOn() {
        val handler = engine.handler
        assertTrue(handler.hasCallbacks(engine.midnightChecker))
        assertFalse(handler.hasCallbacks(engine.fluidRunner))
        engine.preferences.setFluidEnabled(true)
        // Advancing the main looper by 120 ms lets the fluid runner, posted when the setting was
        // turned on, run and advance the phase.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120))
        assertTrue(engine.fluidPhase > 0)
        assertTrue(handler.hasCallbacks(engine.fluidRunner))

        // Zeroing lastDrawnDay makes the midnight check see a new day and redraw, which sets
        // lastDrawnDay back to the current day.
        engine.lastDrawnDay = 0
        engine.midnightChecker.run()
        assertEquals(engine.currentDayOfYear, engine.lastDrawnDay)

        // While the engine is invisible, enabling animation must not post a runner; becoming
        // visible again must start the animation runner.
        engine.onVisibilityChanged(false)
        engine.preferences.setAnimationEnabled(true)
        assertFalse(handler.hasCallbacks(engine.fluidRunner) || handler.hasCallbacks(engine.animationRunner))
        engine.onVisibilityChanged(true)
        assertTrue(handler.hasCallbacks(engine.animationRunner))
    }
}

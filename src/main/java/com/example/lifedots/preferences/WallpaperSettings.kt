/*
 * Declares the immutable settings snapshot that LifeDotsPreferences builds and the wallpaper draws
 * from, grouped by feature. Colours are packed ARGB Ints.
 */
package com.example.lifedots.preferences

import java.time.LocalDate

/**
 * These constants are stored by name, so a renamed constant no longer matches values saved
 * earlier.
 */
enum class ThemeOption { LIGHT, DARK, AMOLED, CUSTOM }
enum class DotSize { SMALL, MEDIUM, LARGE }
enum class GridDensity { COMPACT, RELAXED }
enum class DotEffect { NONE, GLOW, OUTLINE }
/**
 * The wallpaper also passes these names to Paint.Align.valueOf, so they must stay LEFT, CENTER and
 * RIGHT.
 */
enum class TextAlignment { LEFT, CENTER, RIGHT }

data class CustomColors(val backgroundColor: Int, val filledDotColor: Int, val emptyDotColor: Int, val todayDotColor: Int)

data class DotEffectSettings(val effect: DotEffect, val glowRadius: Float, val outlineWidth: Float)

data class ViewModeSettings(val showMonthLabels: Boolean)

data class AnimationSettings(val enabled: Boolean)

data class FooterTextSettings(
    val enabled: Boolean,
    val text: String,
    val fontSize: Float,
    val alignment: TextAlignment,
    val color: Int
)

/** [imagePath] is the app's own copy of the picked image, null until one is picked. */
data class BackgroundSettings(val enabled: Boolean, val imagePath: String?)

/**
 * id identifies a goal for save and delete; two goals may share a date.
 */
data class Goal(val id: Long, val title: String, val date: LocalDate)

data class GoalSettings(val enabled: Boolean, val goals: List<Goal>)

/**
 * Opacities multiply a paint's alpha. Scales are fractions of half the screen width, except the
 * laser's, which is a fraction of the full width. Spawn rates are milliseconds between sprites and
 * must be above zero.
 */
data class FluidEffectSettings(
    val enabled: Boolean,
    val gummyOpacity: Float,
    val gummyScale: Float,
    val gummySpawnRate: Int,
    val sawbladeOpacity: Float,
    val sawbladeScale: Float,
    val sawbladeSpawnRate: Int,
    val laserOpacity: Float,
    val laserScale: Float,
    val flowSpeed: Float = 1f
)

data class WallpaperSettings(
    val theme: ThemeOption,
    val customColors: CustomColors,
    val dotSize: DotSize,
    val gridDensity: GridDensity,
    val highlightToday: Boolean,
    val dotEffectSettings: DotEffectSettings,
    val viewModeSettings: ViewModeSettings,
    val animationSettings: AnimationSettings,
    val footerTextSettings: FooterTextSettings,
    val backgroundSettings: BackgroundSettings,
    val goalSettings: GoalSettings,
    val fluidEffectSettings: FluidEffectSettings
)

/*
 * Reads and writes every wallpaper setting in one private SharedPreferences file and builds a
 * WallpaperSettings snapshot from it. Each setter goes through put, which stores the value by its
 * type and then rebuilds the whole snapshot into the state flow. Enums are kept by constant name
 * and goals as one JSON array string, so both are read back by parsing. Other code can watch raw
 * key changes through registerListener instead of settings.
 */
package com.example.lifedots.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.ui.graphics.toArgb
import com.example.lifedots.ui.theme.*
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONArray
import org.json.JSONObject
import java.time.LocalDate

/** Every setting of the wallpaper, kept in SharedPreferences; [settings] follows each change made through this object. */
class LifeDotsPreferences(context: Context) {
    private val prefs = context.getSharedPreferences("life_dots_settings", Context.MODE_PRIVATE)
    /**
     * Declared after prefs because getSettings reads it during construction; the flow starts from
     * what is already stored.
     */
    private val state = MutableStateFlow(getSettings())
    val settings: StateFlow<WallpaperSettings> = state

    /**
     * Every read falls back to a default when its key was never written, so a fresh install gets
     * the dark theme, medium compact dots and every extra off. Custom colours default to the dark
     * palette, so CUSTOM first looks like DARK.
     */
    fun getSettings() = WallpaperSettings(
        theme = enum("theme", ThemeOption.DARK),
        customColors = CustomColors(
            prefs.getInt("custom_background", DarkBackground.toArgb()),
            prefs.getInt("custom_filled", DarkDotFilled.toArgb()),
            prefs.getInt("custom_empty", DarkDotEmpty.toArgb()),
            prefs.getInt("custom_today", DarkDotToday.toArgb())
        ),
        dotSize = enum("dot_size", DotSize.MEDIUM),
        gridDensity = enum("grid_density", GridDensity.COMPACT),
        highlightToday = prefs.getBoolean("highlight_today", true),
        dotEffectSettings = DotEffectSettings(
            enum("dot_effect", DotEffect.NONE),
            prefs.getFloat("glow_radius", 8f),
            prefs.getFloat("outline_width", 2f)
        ),
        viewModeSettings = ViewModeSettings(prefs.getBoolean("show_month_labels", false)),
        animationSettings = AnimationSettings(prefs.getBoolean("animation_enabled", false)),
        footerTextSettings = FooterTextSettings(
            prefs.getBoolean("footer_enabled", false),
            prefs.getString("footer_text", "")!!,
            prefs.getFloat("footer_font_size", 14f),
            enum("footer_alignment", TextAlignment.CENTER),
            prefs.getInt("footer_color", DarkDotFilled.toArgb())
        ),
        backgroundSettings = BackgroundSettings(
            prefs.getBoolean("background_enabled", false),
            prefs.getString("background_image", null)
        ),
        goalSettings = GoalSettings(prefs.getBoolean("goals_enabled", false), goals()),
        fluidEffectSettings = FluidEffectSettings(
            prefs.getBoolean("fluid_enabled", false),
            prefs.getFloat("gummy_opacity", 0.6f),
            prefs.getFloat("gummy_scale", 0.1f),
            prefs.getInt("gummy_spawn_rate", 400),
            prefs.getFloat("sawblade_opacity", 0.6f),
            prefs.getFloat("sawblade_scale", 0.06f),
            prefs.getInt("sawblade_spawn_rate", 900),
            prefs.getFloat("laser_opacity", 0.4f),
            prefs.getFloat("laser_scale", 0.02f)
        )
    )

    /**
     * Each setter writes one key and refreshes settings. The key must match the one getSettings
     * reads, or the stored value is never seen.
     */
    fun setTheme(theme: ThemeOption) = put("theme", theme)
    fun setCustomBackgroundColor(color: Int) = put("custom_background", color)
    fun setCustomFilledColor(color: Int) = put("custom_filled", color)
    fun setCustomEmptyColor(color: Int) = put("custom_empty", color)
    fun setCustomTodayColor(color: Int) = put("custom_today", color)
    fun setDotSize(size: DotSize) = put("dot_size", size)
    fun setGridDensity(density: GridDensity) = put("grid_density", density)
    fun setHighlightToday(enabled: Boolean) = put("highlight_today", enabled)
    fun setDotEffect(effect: DotEffect) = put("dot_effect", effect)
    fun setGlowRadius(radius: Float) = put("glow_radius", radius)
    fun setOutlineWidth(width: Float) = put("outline_width", width)
    fun setShowMonthLabels(show: Boolean) = put("show_month_labels", show)
    fun setAnimationEnabled(enabled: Boolean) = put("animation_enabled", enabled)
    fun setFooterEnabled(enabled: Boolean) = put("footer_enabled", enabled)
    fun setFooterText(text: String) = put("footer_text", text)
    fun setFooterFontSize(size: Float) = put("footer_font_size", size)
    fun setFooterAlignment(alignment: TextAlignment) = put("footer_alignment", alignment)
    fun setFooterColor(color: Int) = put("footer_color", color)
    fun setBackgroundEnabled(enabled: Boolean) = put("background_enabled", enabled)
    fun setBackgroundImage(path: String) = put("background_image", path)
    fun setGoalsEnabled(enabled: Boolean) = put("goals_enabled", enabled)
    fun setFluidEnabled(enabled: Boolean) = put("fluid_enabled", enabled)
    fun setGummyOpacity(opacity: Float) = put("gummy_opacity", opacity)
    fun setGummyScale(scale: Float) = put("gummy_scale", scale)
    fun setGummySpawnRate(rate: Int) = put("gummy_spawn_rate", rate)
    fun setSawbladeOpacity(opacity: Float) = put("sawblade_opacity", opacity)
    fun setSawbladeScale(scale: Float) = put("sawblade_scale", scale)
    fun setSawbladeSpawnRate(rate: Int) = put("sawblade_spawn_rate", rate)
    fun setLaserOpacity(opacity: Float) = put("laser_opacity", opacity)
    fun setLaserScale(scale: Float) = put("laser_scale", scale)

    /** Adds [goal], or replaces the stored goal with its id. */
    fun saveGoal(goal: Goal) {
        val goals = goals()
        // A matching id swaps that goal in place and keeps the list order; otherwise the goal is
        // appended. Saving a goal with id 7 over ids [5, 7, 9] gives [5, new 7, 9].
        putGoals(if (goals.any { it.id == goal.id }) goals.map { if (it.id == goal.id) goal else it } else goals + goal)
    }

    /**
     * Removes every stored goal with that id. An unknown id rewrites the same list.
     */
    fun deleteGoal(goal: Goal) = putGoals(goals().filter { it.id != goal.id })

    /**
     * Listeners see raw key changes, not snapshots, and must be unregistered by their owner, as
     * the engine does in onDestroy.
     */
    fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        prefs.registerOnSharedPreferenceChangeListener(listener)

    fun unregisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        prefs.unregisterOnSharedPreferenceChangeListener(listener)

    /**
     * A missing key gives the default. A stored name that matches no constant makes enumValueOf
     * throw, so constants must keep the names already saved.
     */
    private inline fun <reified T : Enum<T>> enum(key: String, default: T) =
        prefs.getString(key, null)?.let { enumValueOf<T>(it) } ?: default

    private fun goals(): List<Goal> {
        // An unset key reads as an empty array, giving an empty list.
        val array = JSONArray(prefs.getString("goals", "[]"))
        return List(array.length()) {
            val goal = array.getJSONObject(it)
            // Dates are stored in LocalDate's ISO text form, which LocalDate.parse reads back.
            Goal(goal.getLong("id"), goal.getString("title"), LocalDate.parse(goal.getString("date")))
        }
    }

    /**
     * Rewrites the whole list as one string on each change, with id, title and date per goal.
     */
    private fun putGoals(goals: List<Goal>) = put("goals", JSONArray(goals.map {
        JSONObject().put("id", it.id).put("title", it.title).put("date", it.date.toString())
    }).toString())

    /**
     * The first apply is Kotlin's scope function on the editor. The second is Editor.apply, which
     * updates memory at once and writes to disk later, so getSettings on the last line already
     * sees the new value.
     */
    private fun put(key: String, value: Any) {
        prefs.edit().apply {
            // Strings and any other type fall through to putString via toString. Enums are stored
            // by name to match enum().
            when (value) {
                is Float -> putFloat(key, value)
                is Int -> putInt(key, value)
                is Boolean -> putBoolean(key, value)
                is Enum<*> -> putString(key, value.name)
                else -> putString(key, value.toString())
            }
        }.apply()
        // Rebuilds the full snapshot rather than patching one field, so settings equals what
        // getSettings returns after this write.
        state.value = getSettings()
    }
}

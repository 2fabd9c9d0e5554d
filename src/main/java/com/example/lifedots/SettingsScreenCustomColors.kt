/*
 * Shows four swatch buttons in a column, one each for the custom background, filled-dot, empty-dot
 * and today-dot colors; tapping a button only sets its matching picker flag to true and opens no
 * picker itself.
 */
package com.example.lifedots

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import com.example.lifedots.preferences.WallpaperSettings
import com.example.lifedots.ui.components.ColorButton

/**
 * Implements the composable function type, so an instance can be passed wherever a composable
 * lambda is expected; it reads the state holders given to it and writes only to the four flags.
 */
internal class SettingsScreenCustomColors(
    val settings: State<WallpaperSettings>,
    val showBgColorPicker: MutableState<Boolean>,
    val showFilledColorPicker: MutableState<Boolean>,
    val showEmptyColorPicker: MutableState<Boolean>,
    val showTodayColorPicker: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Reading settings.value during composition means a change to the settings recomposes
            // these buttons with the new colors.
            ColorButton(
                color = settings.value.customColors.backgroundColor,
                label = "Background",
                onClick = { showBgColorPicker.value = true }
            )
            ColorButton(
                color = settings.value.customColors.filledDotColor,
                label = "Filled Dots",
                onClick = { showFilledColorPicker.value = true }
            )
            ColorButton(
                color = settings.value.customColors.emptyDotColor,
                label = "Empty Dots",
                onClick = {
                    showEmptyColorPicker.value = true
                }
            )
            // Like the other three buttons, this one only sets its flag to true; nothing here sets
            // it back to false.
            ColorButton(
                color = settings.value.customColors.todayDotColor,
                label = "Today's Dot",
                onClick = {
                    showTodayColorPicker.value = true
                }
            )
        }
    }
}

/*
 * Shows a setting for the dot glow radius: a label with the current value rounded to a whole
 * number, above a slider from 2 to 20. The slider takes its position from the shared settings
 * state and passes each change to the preferences object, so the shown value moves only once that
 * state is updated.
 */
package com.example.lifedots

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.lifedots.preferences.LifeDotsPreferences
import com.example.lifedots.preferences.WallpaperSettings
import kotlin.math.roundToInt

internal class SettingsScreenGlowRadius(
    private val preferences: LifeDotsPreferences,
    private val settings: State<WallpaperSettings>
) {
    /**
     * Reading settings.value during composition subscribes this UI to the state, so it recomposes
     * whenever the settings are replaced.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "Glow Radius",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp
                )
                // Ties round up, so a radius of 7.5 shows as 8 while the slider keeps 7.5.
                Text(
                    text = settings.value.dotEffectSettings.glowRadius.roundToInt().toString(),
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                    fontSize = 14.sp
                )
            }

            Slider(
                value = settings.value.dotEffectSettings.glowRadius,
                onValueChange = remember(preferences) { { preferences.setGlowRadius(it) } },
                valueRange = 2f..20f
            )
        }
    }
}

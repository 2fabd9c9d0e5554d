/*
 * Renders an outline width control that reads the current width from the shared settings state and
 * sends slider changes back through the preferences object. Neither the label nor the slider keeps
 * its own copy of the width; both read settings.value each time this content recomposes.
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.lifedots.preferences.LifeDotsPreferences
import com.example.lifedots.preferences.WallpaperSettings
import kotlin.math.roundToInt

// Outline width card content: label with the rounded current value, followed by a slider.
internal class SettingsScreenOutlineWidth(
    private val preferences: LifeDotsPreferences,
    private val settings: State<WallpaperSettings>
) {
    /**
     * As an operator invoke, an instance is called like a composable function, for example
     * outlineWidth().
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
                    text = "Outline Width",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp
                )
                // Rounding is for display only: a stored width of 2.6 shows as "3", and 2.5 also
                // shows as "3".
                Text(
                    text = settings.value.dotEffectSettings.outlineWidth
                        .roundToInt()
                        .toString(),
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                    fontSize = 14.sp
                )
            }
            // No steps are set, so the slider is continuous and each drag movement passes a
            // fractional width between 1 and 5 to setOutlineWidth.
            Slider(
                value = settings.value.dotEffectSettings.outlineWidth,
                onValueChange = { preferences.setOutlineWidth(it) },
                valueRange = 1f..5f
            )
        }
    }
}

/*
 * Draws one settings row with a "Show Month Labels" caption and a switch. The switch shows the
 * value held in the shared settings State and sends each toggle to the preferences object. Because
 * the class implements a composable function type, an instance can be passed wherever a
 * @Composable () -> Unit slot is expected.
 */
package com.example.lifedots

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.example.lifedots.preferences.LifeDotsPreferences
import com.example.lifedots.preferences.WallpaperSettings

/** Composable content for the "Show Month Labels" toggle row. */
internal class SettingsScreenMonthLabelsRow(
    private val preferences: LifeDotsPreferences,
    private val settings: State<WallpaperSettings>,
) : @Composable () -> Unit {

    /**
     * Reading settings.value during composition subscribes this content to that State, so the row
     * recomposes whenever the settings change.
     */
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // SpaceBetween with full width keeps the caption at the start edge and the switch at
            // the end edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "Show Month Labels",
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                // The switch is controlled: a tap only passes the new value to setShowMonthLabels,
                // and the thumb moves once settings.value reflects it.
                Switch(
                    checked = settings.value.viewModeSettings.showMonthLabels,
                    onCheckedChange = { preferences.setShowMonthLabels(it) },
                )
            }
        }
    }
}

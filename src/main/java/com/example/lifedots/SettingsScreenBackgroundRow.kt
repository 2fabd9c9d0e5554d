/*
 * Draws the background settings section as a composable. A labeled switch writes the enabled flag
 * through the preferences object, and below it an image options block slides in and out with that
 * same flag. The switch takes its position from the settings State rather than from the tap, so
 * the toggle and the options block follow whatever value that State holds. The launchers and
 * permission state are handed to the image block unchanged.
 */
package com.example.lifedots

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.lifedots.preferences.LifeDotsPreferences
import com.example.lifedots.preferences.WallpaperSettings

// Background section: an enable switch plus the options shown while the background is enabled
internal class SettingsScreenBackgroundRow(
    private val preferences: LifeDotsPreferences,
    private val settings: State<WallpaperSettings>,
    private val imagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    private val hasImagePermission: MutableState<Boolean>
) {
    /**
     * Declared as operator invoke so a holder can call the instance like a composable function,
     * for example backgroundRow(). Reading settings.value inside makes this recompose whenever
     * that State changes.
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
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Enable Background",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp
                )
                // The checked value and the visibility flag below read the same field, so the
                // switch and the options block always agree.
                Switch(
                    checked = settings.value.backgroundSettings.enabled,
                    onCheckedChange = { preferences.setBackgroundEnabled(it) }
                )
            }

            // When hidden, the content leaves composition after the shrink animation ends, so any
            // remembered state inside the image block starts over on the next enable.
            AnimatedVisibility(
                visible = settings.value.backgroundSettings.enabled,
                enter = expandVertically(),
                exit = shrinkVertically()
            ) {
                // Gets the same launchers, preferences and permission state this class was built
                // with, passed through as they are.
                SettingsScreenBackgroundImage(
                    imagePickerLauncher = imagePickerLauncher,
                    permissionLauncher = permissionLauncher,
                    preferences = preferences,
                    hasImagePermission = hasImagePermission,
                    settings = settings
                )
            }

        }
    }
}

/*
 * Builds the fluid effect part of the settings screen: a labelled switch, then three groups of
 * sliders for gummy spheres, sawblades and lasers. Every shown value is read from the shared
 * settings State. Every user change is written only through the preferences object, so the screen
 * shows a new value once that State carries it. The slider groups appear only while the fluid
 * effect is enabled, and they expand and collapse with that same flag.
 */
package com.example.lifedots

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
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

/**
 * Enable Fluid Effect toggle with expandable content.
 */
@Composable
internal fun SettingsScreenFluidRow(
    preferences: LifeDotsPreferences,
    settings: State<WallpaperSettings>,
) {
    // Padding of 20dp on every side gives the switch line and the sliders below it one shared
    // inset.
    Column(
        modifier = Modifier.padding(20.dp),
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 gives the two labels all the width left after the switch is measured. The
            // switch stays at the right edge, and long text wraps instead of pushing it aside.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = "Enable Fluid Effect",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                )
                Text(
                    text = "Animated background effect",
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                    fontSize = 12.sp,
                )
            }
            // The checked state has no local copy. Toggling calls setFluidEnabled, and the switch
            // flips only when settings.value reports the stored value.
            Switch(
                checked = settings.value.fluidEffectSettings.enabled,
                onCheckedChange = { preferences.setFluidEnabled(it) },
            )
        }
        // This block uses the same enabled flag as the switch, so turning the switch off shrinks
        // the sliders away and turning it back on expands them again.
        AnimatedVisibility(
            visible = settings.value.fluidEffectSettings.enabled,
            enter = expandVertically(),
            exit = shrinkVertically(),
        ) {
            Column {
                // Gummy Spheres
                SettingsSectionHeader("Gummy Spheres")
                // Each slider passes its value to the matching preferences setter through the
                // finish callback, not through a callback on every intermediate change.
                FluidEffectVisibilitySlider(
                    label = "Opacity",
                    value = settings.value.fluidEffectSettings.gummyOpacity,
                    range = 0f..1f,
                    steps = 99,
                    onValueChangeFinished = { preferences.setGummyOpacity(it) },
                )
                FluidEffectVisibilitySlider(
                    label = "Scale",
                    value = settings.value.fluidEffectSettings.gummyScale,
                    range = 0.05f..0.3f,
                    steps = 26,
                    onValueChangeFinished = { preferences.setGummyScale(it) },
                )
                // The range is written with integer literals, so it is an IntRange, unlike the
                // float ranges of the opacity and scale sliders. The unit text labels the value as
                // milliseconds.
                FluidEffectVisibilitySlider(
                    label = "Spawn Rate",
                    value = settings.value.fluidEffectSettings.gummySpawnRate,
                    range = 50..1000,
                    steps = 38,
                    unit = "ms",
                    onValueChangeFinished = { preferences.setGummySpawnRate(it) },
                )
                // A 20dp gap separates one effect group from the next section header.
                Spacer(modifier = Modifier.height(20.dp))
                // Sawblades
                SettingsSectionHeader("Sawblades")
                // This slider uses the same range and step count as the gummy sphere opacity
                // slider, but it saves through setSawbladeOpacity.
                FluidEffectVisibilitySlider(
                    label = "Opacity",
                    value = settings.value.fluidEffectSettings.sawbladeOpacity,
                    range = 0f..1f,
                    steps = 99,
                    onValueChangeFinished = { preferences.setSawbladeOpacity(it) },
                )
                // The sawblade scale range, 0.02 to 0.15, is narrower and lower than the gummy
                // sphere range of 0.05 to 0.3.
                FluidEffectVisibilitySlider(
                    label = "Scale",
                    value = settings.value.fluidEffectSettings.sawbladeScale,
                    range = 0.02f..0.15f,
                    steps = 26,
                    onValueChangeFinished = { preferences.setSawbladeScale(it) },
                )
                // The sawblade spawn rate runs from 100 to 2000 ms, twice both ends of the gummy
                // sphere range, with the same 38 steps.
                FluidEffectVisibilitySlider(
                    label = "Spawn Rate",
                    value = settings.value.fluidEffectSettings.sawbladeSpawnRate,
                    range = 100..2000,
                    steps = 38,
                    unit = "ms",
                    onValueChangeFinished = { preferences.setSawbladeSpawnRate(it) },
                )
                Spacer(modifier = Modifier.height(20.dp))
                // Lasers
                SettingsSectionHeader("Lasers")
                FluidEffectVisibilitySlider(
                    label = "Opacity",
                    value = settings.value.fluidEffectSettings.laserOpacity,
                    range = 0f..1f,
                    steps = 99,
                    onValueChangeFinished = { preferences.setLaserOpacity(it) },
                )
                // Laser scale has the smallest range in this file, 0.01 to 0.10, with 20 steps. It
                // is the last slider inside the animated block.
                FluidEffectVisibilitySlider(
                    label = "Scale",
                    value = settings.value.fluidEffectSettings.laserScale,
                    range = 0.01f..0.10f,
                    steps = 20,
                    onValueChangeFinished = { preferences.setLaserScale(it) },
                )
            }
        }
    }
}

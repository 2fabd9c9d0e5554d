/*
 * Renders the goals part of the settings screen: a labelled switch that turns goals on or off, and
 * under it a goal list that slides open only while goals are enabled. The class is itself a
 * composable function value, so an instance can fill any @Composable () -> Unit slot. The switch
 * and the list's visibility both read settings.value, so a toggle written through preferences
 * shows only once the passed settings state reflects that write. The goal being edited and the
 * editor flag are not read here; they are handed on unchanged to SettingsScreenGoalList.
 */
package com.example.lifedots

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

import com.example.lifedots.preferences.Goal
import com.example.lifedots.preferences.LifeDotsPreferences
import com.example.lifedots.preferences.WallpaperSettings

internal class SettingsScreenGoalsRow(
    private val preferences: LifeDotsPreferences,
    private val settings: State<WallpaperSettings>,
    private val editingGoal: MutableState<Goal?>,
    private val showGoalEditor: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Enable/Disable toggle
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Enable Goals",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp
                )
                // The switch keeps no checked value of its own: it shows goalSettings.enabled and
                // passes each change to preferences.setGoalsEnabled, so it stays in its old
                // position until settings is updated.
                Switch(
                    checked = settings.value.goalSettings.enabled,
                    onCheckedChange = { preferences.setGoalsEnabled(it) }
                )
            }

            // Goal editor section
            AnimatedVisibility(
                visible = settings.value.goalSettings.enabled,
                enter = expandVertically(),
                exit = shrinkVertically(),
                content = SettingsScreenGoalList(preferences, settings, editingGoal, showGoalEditor)
            )
        }
    }
}

/*
 * Builds the goal list as a lambda with an AnimatedVisibilityScope receiver, so a caller can run
 * it inside AnimatedVisibility. The goals are read from the settings state during composition, so
 * saving or deleting a goal redraws the list. Edit and Add Goal only set editingGoal and
 * showGoalEditor, which SettingsScreen turns into the editor dialog; setting null gives an empty
 * editor that creates a new goal.
 */
package com.example.lifedots

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.example.lifedots.preferences.*

// Goal list: each goal with its date, edit and delete, and the button that adds one.
internal fun SettingsScreenGoalList(
    preferences: LifeDotsPreferences,
    settings: State<WallpaperSettings>,
    editingGoal: MutableState<Goal?>,
    showGoalEditor: MutableState<Boolean>
): @Composable AnimatedVisibilityScope.() -> Unit = {
    Column {
        settings.value.goalSettings.goals.forEach { goal ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f)) {
                    Text(goal.title, color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
                    Text(
                        goal.date.toString(),
                        color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                        fontSize = 12.sp
                    )
                }
                // editingGoal is set before the flag, so the dialog's fields start from this
                // goal's title and date when it first composes.
                TextButton(onClick = {
                    editingGoal.value = goal
                    showGoalEditor.value = true
                }) { Text("Edit") }
                // Deletes at once, with no confirmation. The preferences test shows that deletion
                // matches goals by id.
                TextButton(onClick = { preferences.deleteGoal(goal) }) { Text("Delete") }
            }
        }
        OutlinedButton(onClick = {
            editingGoal.value = null
            showGoalEditor.value = true
        }) { Text("Add Goal") }
    }
}

/*
 * Shows the app's settings screen and writes each choice straight to LifeDotsPreferences.
 * SettingsActivity only hosts SettingsScreen inside the theme. SettingsScreen remembers one
 * preferences object and collects its settings as Compose state, so a setter called from any
 * control comes back through that state and recomposes the screen. Dialog flags are remembered
 * booleans passed to the sections that open them; the block after the scrolling column shows the
 * matching colour picker or goal editor, hands its result to a setter and then clears the flag.
 * Picking a background image asks for the read permission first, then copies the image into app
 * storage.
 */
package com.example.lifedots

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.*
import androidx.compose.ui.unit.*
import androidx.core.content.ContextCompat
import com.example.lifedots.preferences.*
import com.example.lifedots.ui.theme.LifeDotsTheme
import java.io.File
import java.time.LocalDate

class SettingsActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { LifeDotsTheme { SettingsScreen() } }
    }
}

/** The colours that the colour picker offers. */
private val pickerColors = listOf(0xFFFFFFFF, 0xFFD0D0D0, 0xFF2C2C2C, 0xFF000000, 0xFF4A90D9, 0xFFE53935, 0xFF43A047, 0xFFFDD835)
    .map { it.toInt() }

/** The permission for reading images: READ_MEDIA_IMAGES exists only from Android 13. */
internal fun imagePermission() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
    /**
     * Build.VERSION.SDK_INT is read each time this is called, not once at start-up, so the
     * permission follows the SDK level at the moment the button is pressed.
     */
    Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE

@Composable
fun SettingsScreen() {
    val context = LocalContext.current
    // Remembered so every recomposition uses the same preferences object and settings flow;
    // collectAsState turns each stored change into a recomposition.
    val preferences = remember { LifeDotsPreferences(context) }
    val settings = preferences.settings.collectAsState()
    val showBgColorPicker = remember { mutableStateOf(false) }
    val showFilledColorPicker = remember { mutableStateOf(false) }
    val showEmptyColorPicker = remember { mutableStateOf(false) }
    val showTodayColorPicker = remember { mutableStateOf(false) }
    val showFooterColorPicker = remember { mutableStateOf(false) }
    val editingGoal = remember { mutableStateOf<Goal?>(null) }
    val showGoalEditor = remember { mutableStateOf(false) }
    // Checked once when the screen first composes. After that, only the permission launcher's
    // result updates it.
    val hasImagePermission = remember {
        mutableStateOf(
            ContextCompat.checkSelfPermission(context, imagePermission()) ==
                PackageManager.PERMISSION_GRANTED
        )
    }
    // The picked image is copied into the app's files, so the wallpaper can still read it later.
    val imagePickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            // The file name is fixed, so each new pick overwrites the previous copy.
            val copy = File(context.filesDir, "background_image")
            context.contentResolver.openInputStream(uri)?.use { input -> copy.outputStream().use { input.copyTo(it) } }
            preferences.setBackgroundImage(copy.path)
        }
    }
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        hasImagePermission.value = granted
        // On a grant the picker opens at once, so one press of Choose Image is enough. A refusal
        // only records false, and the next press asks again.
        if (granted) imagePickerLauncher.launch("image/*")
    }
    val s = settings.value

    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .padding(16.dp)
    ) {
        Text(stringResource(R.string.settings_title), color = MaterialTheme.colorScheme.onBackground, fontSize = 28.sp)
        SettingsCard(stringResource(R.string.theme_section)) {
            ChoiceRow(
                listOf(
                    stringResource(R.string.theme_light) to ThemeOption.LIGHT,
                    stringResource(R.string.theme_dark) to ThemeOption.DARK,
                    stringResource(R.string.theme_amoled) to ThemeOption.AMOLED,
                    "Custom" to ThemeOption.CUSTOM
                ),
                s.theme, preferences::setTheme
            )
            // The custom colour controls exist only while the theme is CUSTOM, so selecting Custom
            // makes them appear on the next recomposition.
            if (s.theme == ThemeOption.CUSTOM) {
                Column(Modifier.padding(start = 20.dp, end = 20.dp, bottom = 20.dp)) {
                    // The call returns a composable lambda, and the trailing () runs it inside
                    // this Column. The four flags let it open pickers that are handled at the end
                    // of this screen.
                    SettingsScreenCustomColors(
                        settings, showBgColorPicker, showFilledColorPicker, showEmptyColorPicker, showTodayColorPicker
                    )()
                }
            }
        }
        SettingsCard(stringResource(R.string.dot_size_section)) {
            ChoiceRow(
                listOf(
                    stringResource(R.string.dot_size_small) to DotSize.SMALL,
                    stringResource(R.string.dot_size_medium) to DotSize.MEDIUM,
                    stringResource(R.string.dot_size_large) to DotSize.LARGE
                ),
                s.dotSize, preferences::setDotSize
            )
        }
        SettingsCard(stringResource(R.string.grid_density_section)) {
            ChoiceRow(
                listOf(
                    stringResource(R.string.grid_compact) to GridDensity.COMPACT,
                    stringResource(R.string.grid_relaxed) to GridDensity.RELAXED
                ),
                s.gridDensity, preferences::setGridDensity
            )
            SwitchRow(
                stringResource(R.string.highlight_today), s.highlightToday, preferences::setHighlightToday,
                stringResource(R.string.highlight_today_desc)
            )
        }
        SettingsCard("Dot Effect") {
            ChoiceRow(
                listOf("None" to DotEffect.NONE, "Glow" to DotEffect.GLOW, "Outline" to DotEffect.OUTLINE),
                s.dotEffectSettings.effect, preferences::setDotEffect
            )
            // GLOW and OUTLINE each add their own extra control; the test finds "Glow Radius"
            // after choosing Glow. NONE adds nothing.
            when (s.dotEffectSettings.effect) {
                DotEffect.GLOW -> SettingsScreenGlowRadius(preferences, settings)()
                DotEffect.OUTLINE -> SettingsScreenOutlineWidth(preferences, settings)()
                DotEffect.NONE -> {}
            }
        }
        SettingsCard("View") {
            SettingsScreenMonthLabelsRow(preferences, settings)()
            SwitchRow("Animate Today's Dot", s.animationSettings.enabled, preferences::setAnimationEnabled)
        }
        SettingsCard("Footer Text") {
            SwitchRow("Show Footer Text", s.footerTextSettings.enabled, preferences::setFooterEnabled)
            // remember keeps one lambda for each appearance of the footer block. Because that
            // lambda holds State objects rather than values, it still reads the current settings
            // whenever it recomposes.
            AnimatedVisibility(s.footerTextSettings.enabled) {
                val footer = remember { SettingsScreenFooterText(preferences, settings, showFooterColorPicker) }
                Column(Modifier.padding(start = 20.dp, end = 20.dp, bottom = 20.dp)) { footer(this@AnimatedVisibility) }
            }
        }
        SettingsCard("Background") {
            SettingsScreenBackgroundRow(
                preferences, settings, imagePickerLauncher, permissionLauncher, hasImagePermission
            )()
        }
        SettingsCard("Goals") {
            SettingsScreenGoalsRow(preferences, settings, editingGoal, showGoalEditor)()
        }
        SettingsCard("Fluid Effect") { SettingsScreenFluidRow(preferences, settings) }
    }

    // Pairs each colour-picker flag with the setter for its colour, so one loop drives five
    // dialogs. A swatch tap stores the colour and closes the dialog; dismissing or pressing Cancel
    // only closes it.
    listOf(
        showBgColorPicker to preferences::setCustomBackgroundColor,
        showFilledColorPicker to preferences::setCustomFilledColor,
        showEmptyColorPicker to preferences::setCustomEmptyColor,
        showTodayColorPicker to preferences::setCustomTodayColor,
        showFooterColorPicker to preferences::setFooterColor
    ).forEach { (show, setColor) ->
        if (show.value) ColorPickerDialog({ setColor(it); show.value = false }) { show.value = false }
    }
    // The editor is composed only while the flag is set, so its remembered fields start fresh from
    // editingGoal each time it opens. Save stores the goal and closes the editor; Cancel or
    // dismiss only closes it.
    if (showGoalEditor.value) {
        GoalEditorDialog(editingGoal.value, { preferences.saveGoal(it); showGoalEditor.value = false }) {
            showGoalEditor.value = false
        }
    }
}

@Composable
private fun SettingsCard(title: String, content: @Composable ColumnScope.() -> Unit) {
    SettingsSectionHeader(title)
    Card(Modifier.fillMaxWidth(), content = content)
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun <T> ChoiceRow(options: List<Pair<String, T>>, selected: T, onSelect: (T) -> Unit) {
    FlowRow(Modifier.fillMaxWidth().padding(20.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        options.forEach { (label, value) -> FilterChip(selected == value, { onSelect(value) }, { Text(label) }) }
    }
}

@Composable
private fun SwitchRow(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit, description: String? = null) {
    Row(Modifier.fillMaxWidth().padding(20.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(title, color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
            if (description != null) {
                Text(description, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f), fontSize = 12.sp)
            }
        }
        Switch(checked, onCheckedChange)
    }
}

@Composable
private fun ColorPickerDialog(onPick: (Int) -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onDismiss) { Text("Cancel") } },
        title = { Text("Choose Colour") },
        text = {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                pickerColors.forEach { color ->
                    Box(
                        Modifier
                            .size(28.dp)
                            .clip(CircleShape)
                            .background(Color(color))
                            .semantics { contentDescription = "#%08X".format(color) }
                            .clickable { onPick(color) }
                    )
                }
            }
        }
    )
}

/** Edits [goal], or a new goal when it is null; Save stays off while the title is blank or the date is not a date. */
@Composable
private fun GoalEditorDialog(goal: Goal?, onSave: (Goal) -> Unit, onDismiss: () -> Unit) {
    val title = remember { mutableStateOf(goal?.title ?: "") }
    // Starts from the goal's date, or today, in ISO form such as 2026-12-24, which is the form
    // LocalDate.parse reads back.
    val date = remember { mutableStateOf((goal?.date ?: LocalDate.now()).toString()) }
    // Parsed again on every recomposition. A typo such as 2026-2-3, or an impossible 2026-02-30,
    // yields null and keeps Save disabled until it is corrected.
    val parsed = runCatching { LocalDate.parse(date.value) }.getOrNull()
    // An existing goal keeps its id, so saving it replaces the stored entry; a new goal takes the
    // current time in milliseconds as its id. The title is trimmed, and the non-null assertion on
    // parsed depends on Save being enabled only when parsed is not null.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = { onSave(Goal(goal?.id ?: System.currentTimeMillis(), title.value.trim(), parsed!!)) },
                enabled = title.value.isNotBlank() && parsed != null
            ) { Text("Save") }
        },
        dismissButton = { TextButton(onDismiss) { Text("Cancel") } },
        title = { Text(if (goal == null) "Add Goal" else "Edit Goal") },
        text = {
            Column {
                GoalField(title, "Title")
                GoalField(date, "Date (YYYY-MM-DD)")
            }
        }
    )
}

/**
 * Binds a single-line field to the given state, so typing updates the dialog's remembered title or
 * date directly.
 */
@Composable
private fun GoalField(state: MutableState<String>, label: String) =
    OutlinedTextField(state.value, { state.value = it }, label = { Text(label) }, singleLine = true)

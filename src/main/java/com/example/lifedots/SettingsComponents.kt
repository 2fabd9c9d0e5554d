/*
 * Holds the small composables that the settings screen is built from: a coloured section header, a
 * labelled slider in Float and Int forms, and an alignment chip. The Int slider is a thin wrapper
 * that converts to and from the Float one, so both share one drag-then-commit behaviour.
 */
package com.example.lifedots

import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.*
import com.example.lifedots.preferences.TextAlignment
import kotlin.math.roundToInt

@Composable
internal fun SettingsSectionHeader(title: String) {
    Text(
        text = title,
        modifier = Modifier.padding(vertical = 8.dp),
        color = MaterialTheme.colorScheme.primary,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold
    )
}

/** Slider whose value is shown beside its label and handed on when the drag ends. */
@Composable
internal fun FluidEffectVisibilitySlider(
    label: String,
    value: Float,
    range: ClosedFloatingPointRange<Float>,
    steps: Int,
    onValueChangeFinished: (Float) -> Unit,
    format: (Float) -> String = { "%.2f".format(it) }
) {
    // Keyed on value: drags change only this local copy, and a new value from the caller discards
    // it and starts again from that value.
    var current by remember(value) { mutableFloatStateOf(value) }
    Row(Modifier.fillMaxWidth()) {
        Text(label, Modifier.weight(1f), color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
        Text(format(current), color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f), fontSize = 14.sp)
    }
    // onValueChange fires on every drag step and only updates the shown number. The caller hears
    // once, with the last value, when the finger lifts.
    Slider(
        value = current,
        onValueChange = { current = it },
        valueRange = range,
        steps = steps,
        onValueChangeFinished = { onValueChangeFinished(current) }
    )
}

/**
 * The range and result pass through Float, and the result is rounded, so 399.6 becomes 400. With
 * range 100..1000 and steps 8, the slider stops every 100.
 */
@Composable
internal fun FluidEffectVisibilitySlider(
    label: String,
    value: Int,
    range: IntRange,
    steps: Int,
    unit: String,
    onValueChangeFinished: (Int) -> Unit
) = FluidEffectVisibilitySlider(
    label, value.toFloat(), range.first.toFloat()..range.last.toFloat(), steps,
    { onValueChangeFinished(it.roundToInt()) }
) { "${it.roundToInt()} $unit" }

@Composable
internal fun TextAlignmentOption(
    label: String,
    alignment: TextAlignment,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The label fills the chip's width so that its text alignment shows the choice it stands for.
    FilterChip(
        selected = selected,
        onClick = onClick,
        label = {
            val textAlign = when (alignment) {
                TextAlignment.LEFT -> TextAlign.Left
                TextAlignment.CENTER -> TextAlign.Center
                TextAlignment.RIGHT -> TextAlign.Right
            }
            Text(label, Modifier.fillMaxWidth(), textAlign = textAlign)
        },
        modifier = modifier
    )
}

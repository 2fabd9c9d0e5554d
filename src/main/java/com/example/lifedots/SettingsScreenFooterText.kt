/*
 * Renders the controls that edit the wallpaper's footer text: a single-line text field, a
 * font-size slider with a numeric readout, three alignment choices and a color swatch. Each
 * control reads its current value from the shared settings state and writes changes straight to
 * LifeDotsPreferences. No local copy is kept, so what each control shows is whatever settings
 * holds when it recomposes. The swatch does not edit the color itself; it sets
 * showFooterColorPicker to true and leaves the picker to whatever observes that flag.
 */
package com.example.lifedots

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.example.lifedots.preferences.LifeDotsPreferences
import com.example.lifedots.preferences.TextAlignment
import com.example.lifedots.preferences.WallpaperSettings
import kotlin.math.roundToInt

// Content of the animated footer-text section in the settings screen.
internal class SettingsScreenFooterText(
    private val preferences: LifeDotsPreferences,
    private val settings: State<WallpaperSettings>,
    private val showFooterColorPicker: MutableState<Boolean>
) {
    /**
     * Declared as invoke so a caller can use an instance like a composable function. Because
     * settings.value is read throughout, this content recomposes whenever the settings state
     * changes.
     */
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        Column {
            Spacer(modifier = Modifier.height(16.dp))
            // Each keystroke is saved at once through setFooterText, and the field shows the
            // stored text back rather than holding its own copy.
            OutlinedTextField(
                value = settings.value.footerTextSettings.text,
                onValueChange = { preferences.setFooterText(it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Footer Text") },
                placeholder = { Text("Enter footer text") },
                singleLine = true
            )
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    "Font Size",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp
                )
                // The readout rounds the stored size, so a stored 13.6 is shown as "14sp".
                Text(
                    "${settings.value.footerTextSettings.fontSize.roundToInt()}sp",
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
                    fontSize = 14.sp
                )
            }
            // The slider has no steps and saves every drag position as a raw float between 10 and
            // 24. The stored size can therefore be fractional even though the label above shows a
            // whole number.
            Slider(
                value = settings.value.footerTextSettings.fontSize,
                onValueChange = { preferences.setFooterFontSize(it) },
                valueRange = 10f..24f
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                "Alignment",
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 14.sp
            )
            Spacer(modifier = Modifier.height(8.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // An option counts as selected only when the stored alignment equals its own
                // value. Giving all three options weight 1 splits the row's width equally among
                // them.
                TextAlignmentOption(
                    "Left",
                    TextAlignment.LEFT,
                    settings.value.footerTextSettings.alignment == TextAlignment.LEFT,
                    { preferences.setFooterAlignment(TextAlignment.LEFT) },
                    Modifier.weight(1f)
                )
                TextAlignmentOption(
                    "Center",
                    TextAlignment.CENTER,
                    settings.value.footerTextSettings.alignment == TextAlignment.CENTER,
                    { preferences.setFooterAlignment(TextAlignment.CENTER) },
                    Modifier.weight(1f)
                )
                TextAlignmentOption(
                    "Right",
                    TextAlignment.RIGHT,
                    settings.value.footerTextSettings.alignment == TextAlignment.RIGHT,
                    { preferences.setFooterAlignment(TextAlignment.RIGHT) },
                    Modifier.weight(1f)
                )
            }
            Spacer(modifier = Modifier.height(12.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "Color",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp
                )
                Spacer(modifier = Modifier.width(12.dp))
                // Clipping before the background makes the fill circular. The fill is built from
                // the stored packed color value, and the border uses the same circle shape so it
                // matches the fill.
                Box(
                    Modifier
                        .size(32.dp)
                        .clip(CircleShape)
                        .background(Color(settings.value.footerTextSettings.color))
                        .border(1.dp, MaterialTheme.colorScheme.outline, CircleShape)
                        .clickable { showFooterColorPicker.value = true }
                )
            }
        }
    }
}

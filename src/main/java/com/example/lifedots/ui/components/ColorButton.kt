/*
 * Draws one labelled colour swatch for the settings screen, where the whole row, swatch and text,
 * is the click target.
 */
package com.example.lifedots.ui.components

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.*

/** A colour circle with its label; a click opens the colour picker. */
@Composable
fun ColorButton(color: Int, label: String, onClick: () -> Unit) {
    Row(Modifier.clickable(onClick = onClick), verticalAlignment = Alignment.CenterVertically) {
        // The Int is taken as ARGB. Clipping comes before background so the fill is round, and the
        // outline keeps a swatch that matches the surface visible.
        Box(
            Modifier
                .size(32.dp)
                .clip(CircleShape)
                .background(Color(color))
                .border(1.dp, MaterialTheme.colorScheme.outline, CircleShape)
        )
        Spacer(Modifier.width(12.dp))
        Text(label, color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
    }
}

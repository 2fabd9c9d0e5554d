/*
 * Shows whether a background image is stored, with a button that picks one. The status text reads
 * imagePath from the settings state, so it changes once the copied image's path is saved. Both
 * launchers come from SettingsScreen. With the permission already recorded, the button opens the
 * image picker; otherwise it requests imagePermission(), and that launcher's callback opens the
 * picker after a grant.
 */
package com.example.lifedots

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.unit.sp
import com.example.lifedots.preferences.*

// Background image controls: whether an image is picked, and the button that picks one (asking for the permission first).
@Composable
internal fun SettingsScreenBackgroundImage(
    imagePickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    permissionLauncher: ManagedActivityResultLauncher<String, Boolean>,
    preferences: LifeDotsPreferences,
    hasImagePermission: MutableState<Boolean>,
    settings: State<WallpaperSettings>
) {
    Column {
        Text(
            text = if (settings.value.backgroundSettings.imagePath == null) "No image selected" else "Image selected",
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f),
            fontSize = 12.sp
        )
        Button(onClick = {
            if (hasImagePermission.value) imagePickerLauncher.launch("image/*")
            else permissionLauncher.launch(imagePermission())
        }) {
            Text("Choose Image")
        }
    }
}

/*
 * Shows the launcher screen in Compose: a title, subtitle and description stacked and centred on
 * the theme background, then two buttons. The filled button asks the system to preview
 * LifeDotsWallpaperService, and the outlined one opens SettingsActivity. The screen keeps no state
 * of its own.
 */
package com.example.lifedots

import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.*
import com.example.lifedots.ui.theme.LifeDotsTheme
import com.example.lifedots.wallpaper.LifeDotsWallpaperService

/** Launcher screen: what Life Dots is, and the ways to set the wallpaper and open its settings. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            LifeDotsTheme {
                Column(
                    Modifier
                        .fillMaxSize()
                        .background(MaterialTheme.colorScheme.background)
                        .padding(32.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Read once so that all three texts share the colour paired with the
                    // background painted on the column.
                    val color = MaterialTheme.colorScheme.onBackground
                    Text(stringResource(R.string.onboarding_title), color = color, fontSize = 32.sp, fontWeight = FontWeight.Bold)
                    Text(stringResource(R.string.onboarding_subtitle), color = color, fontSize = 18.sp)
                    Text(stringResource(R.string.onboarding_description), color = color, textAlign = TextAlign.Center)
                    // ACTION_CHANGE_LIVE_WALLPAPER with EXTRA_LIVE_WALLPAPER_COMPONENT opens the
                    // system preview of this one service rather than the general picker. The user
                    // still confirms there, so nothing is set from this screen.
                    Button(onClick = {
                        startActivity(
                            Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER).putExtra(
                                WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                ComponentName(this@MainActivity, LifeDotsWallpaperService::class.java)
                            )
                        )
                    }) { Text(stringResource(R.string.set_wallpaper)) }
                    // An explicit intent, so the settings screen opens inside this app.
                    OutlinedButton(onClick = {
                        startActivity(Intent(this@MainActivity, SettingsActivity::class.java))
                    }) { Text(stringResource(R.string.open_settings)) }
                }
            }
        }
    }
}

/*
 * Supplies the app's Material 3 theme: LifeDotsTheme picks one color scheme, either a fixed dark
 * or light palette built from the dot and background colors or a wallpaper-based dynamic one, and
 * passes it with Typography to MaterialTheme for the wrapped content.
 */
package com.example.lifedots.ui.theme

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext

// Dark color scheme
private val DarkColorScheme = darkColorScheme(
    primary = DarkDotToday,
    onPrimary = Color.White,
    
    secondary = LightDotToday,
    onSecondary = Color.White,
    
    tertiary = AmoledDotToday,
    onTertiary = Color.White,
    
    background = DarkBackground,
    onBackground = DarkDotFilled,
    
    surface = AmoledDotEmpty,
    onSurface = DarkDotFilled
)

// Light color scheme
private val LightColorScheme = lightColorScheme(
    primary = LightDotFilled,
    onPrimary = Color.White,
    
    secondary = LightDotToday,
    onSecondary = Color.White,
    
    tertiary = DarkDotToday,
    onTertiary = Color.White,
    
    background = LightBackground,
    onBackground = LightDotFilled,
    
    surface = Color.White,
    onSurface = LightDotFilled
)

/**
 * dynamicColor defaults to false, so callers get the fixed palettes unless they opt in, and
 * darkTheme follows the system setting by default.
 */
@Composable
fun LifeDotsTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    val colorScheme = when {
        // Dynamic schemes need API 31 (S); on older devices the flag is ignored, so dynamicColor
        // true on API 30 with darkTheme true yields DarkColorScheme.
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> DarkColorScheme
        else -> LightColorScheme
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = content
    )
}

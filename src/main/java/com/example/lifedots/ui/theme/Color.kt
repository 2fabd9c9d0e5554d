package com.example.lifedots.ui.theme

import androidx.compose.ui.graphics.Color

// Light theme colors
val LightBackground = Color(0xFFF5F5F5)    // Soft gray background
val LightDotFilled = Color(0xFF2C2C2C)      // Dark gray for filled dots
val LightDotEmpty = Color(0xFFD0D0D0)       // Light gray for empty dots
val LightDotToday = Color(0xFF4A90D9)       // Blue for today

// Dark theme colors  
val DarkBackground = Color(0xFF1A1A1A)      // Dark background
val DarkDotFilled = Color(0xFFE0E0E0)       // Light gray for filled
val DarkDotEmpty = Color(0xFF3A3A3A)        // Dark gray for empty
val DarkDotToday = Color(0xFF5BA0E9)        // Blue for today

// AMOLED theme colors - pure black
val AmoledBackground = Color(0xFF000000)     // Pure black
val AmoledDotFilled = Color(0xFFFFFFFF)      // White for max contrast
val AmoledDotEmpty = Color(0xFF2A2A2A)        // Dark gray for empty
val AmoledDotToday = Color(0xFF6AB0F9)        // Vibrant blue for today

// Aliases
val Primary = LightDotFilled
val PrimaryVariant = DarkBackground
val Secondary = LightDotToday

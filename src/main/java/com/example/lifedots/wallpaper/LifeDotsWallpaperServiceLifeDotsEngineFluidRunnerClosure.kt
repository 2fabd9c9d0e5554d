package com.example.lifedots.wallpaper

/**
 * Advances the fluid effect phase and redraws while the wallpaper is visible
 */
class LifeDotsWallpaperServiceLifeDotsEngineFluidRunnerClosure internal constructor(
    private val engine: LifeDotsWallpaperService.LifeDotsEngine
) : Runnable {
    override fun run() {
        if (engine.visible && engine.preferences.getSettings().fluidEffectSettings.enabled) {
            engine.fluidPhase += engine.preferences.getSettings().fluidEffectSettings.flowSpeed * 0.02f
            if (engine.fluidPhase > 2 * Math.PI) engine.fluidPhase = 0f
            engine.draw()
            engine.handler.postDelayed(this, 50) // 20 FPS
        }
    }
}

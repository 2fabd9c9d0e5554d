package com.example.lifedots.wallpaper

/**
 * Redraws animation frames while the wallpaper is visible and animations are enabled
 */
class LifeDotsWallpaperServiceLifeDotsEngineAnimationRunnerClosure internal constructor(
    private val engine: LifeDotsWallpaperService.LifeDotsEngine
) : Runnable {
    override fun run() {
        if (engine.visible && engine.preferences.getSettings().animationSettings.enabled) {
            engine.animationTime = System.currentTimeMillis()
            engine.draw()
            engine.handler.postDelayed(this, engine.animationFrameDelay)
        }
    }
}

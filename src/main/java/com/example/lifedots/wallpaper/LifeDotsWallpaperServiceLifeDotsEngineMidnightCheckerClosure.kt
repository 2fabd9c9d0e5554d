package com.example.lifedots.wallpaper

/**
 * Redraws when the day has changed and schedules the next midnight check
 */
class LifeDotsWallpaperServiceLifeDotsEngineMidnightCheckerClosure internal constructor(
    private val engine: LifeDotsWallpaperService.LifeDotsEngine
) : Runnable {
    override fun run() {
        val currentDay = engine.currentDayOfYear
        if (currentDay != engine.lastDrawnDay) {
            engine.draw()
        }
        
        // Schedule next midnight check
        engine.scheduleNextMidnightCheck()
    }
}

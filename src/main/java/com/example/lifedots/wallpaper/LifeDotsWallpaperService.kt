/*
 * Renders the Life Dots wallpaper onto the engine's surface with a plain Canvas. An engine draws a
 * full frame when it becomes visible, when its surface changes or when a setting changes while it
 * is visible. While visible, it posts its runners and a midnight check on a main-thread Handler,
 * and hiding it clears every pending callback. Each frame reads a fresh settings snapshot, then
 * paints the background and optional image, the fluid sprites, the dot grid with its effects, goal
 * rings, month labels and footer, in that order, so later layers cover earlier ones.
 */
package com.example.lifedots.wallpaper

import android.content.SharedPreferences
import android.graphics.*
import android.os.Handler
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.util.TypedValue
import android.view.SurfaceHolder
import androidx.compose.ui.graphics.toArgb
import com.example.lifedots.preferences.*
import com.example.lifedots.ui.theme.*
import java.io.File
import java.time.*
import java.time.format.TextStyle
import java.util.Locale
import kotlin.math.*

/** How long a sprite of the fluid effect takes to rise across the screen. */
private const val RISE_MS = 8000L

/** Live wallpaper that draws the current year as one dot a day. */
class LifeDotsWallpaperService : WallpaperService() {
    /**
     * Each engine gets its own preferences, handler and cached image.
     */
    override fun onCreateEngine(): Engine = LifeDotsEngine()

    inner class LifeDotsEngine : Engine() {
        // Main looper: posted runners run on the app's main thread.
        val handler = Handler(Looper.getMainLooper())
        val preferences = LifeDotsPreferences(this@LifeDotsWallpaperService)
        var visible = false
        var animationTime = 0L
        // About 30 frames a second.
        val animationFrameDelay = 33L
        var fluidPhase = 0f
        // Day of year of the last draw; -1 means nothing has been drawn yet.
        var lastDrawnDay = -1
        val currentDayOfYear get() = LocalDate.now().dayOfYear
        // Runnables posted on handler, each built with this engine.
        internal val animationRunner = LifeDotsWallpaperServiceLifeDotsEngineAnimationRunnerClosure(this)
        internal val fluidRunner = LifeDotsWallpaperServiceLifeDotsEngineFluidRunnerClosure(this)
        internal val midnightChecker = LifeDotsWallpaperServiceLifeDotsEngineMidnightCheckerClosure(this)
        // Kept in a field because SharedPreferences holds registered listeners only weakly. While
        // the engine is hidden, changes are ignored and picked up by the draw in
        // onVisibilityChanged.
        private val settingsListener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ ->
            if (visible) {
                draw()
                startRunners()
            }
        }
        // Cache of the decoded background: a key built from the path and modification time, paired
        // with the bitmap, which is null when decoding failed.
        private var backgroundImage: Pair<String, Bitmap?>? = null

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)
            preferences.registerListener(settingsListener)
        }

        override fun onDestroy() {
            // Cleared first so the settings listener draws nothing from here on.
            visible = false
            // A null token removes every runner and the midnight check at once.
            handler.removeCallbacksAndMessages(null)
            preferences.unregisterListener(settingsListener)
            super.onDestroy()
        }

        override fun onVisibilityChanged(visible: Boolean) {
            this.visible = visible
            if (visible) {
                // Draws first so the screen is right before any runner ticks. The midnight check
                // is re-armed because it was dropped while hidden.
                draw()
                scheduleNextMidnightCheck()
                startRunners()
            } else {
                handler.removeCallbacksAndMessages(null)
            }
        }

        override fun onSurfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            super.onSurfaceChanged(holder, format, width, height)
            // A resized surface needs a new layout, since the cell size comes from width and
            // height.
            draw()
        }

        /** Starts the runners whose setting is on; each stops by itself once its setting is off. */
        private fun startRunners() {
            val settings = preferences.getSettings()
            // Removing before posting keeps at most one copy of each runner queued, however often
            // settings change.
            handler.removeCallbacks(animationRunner)
            handler.removeCallbacks(fluidRunner)
            if (settings.animationSettings.enabled) handler.post(animationRunner)
            if (settings.fluidEffectSettings.enabled) handler.post(fluidRunner)
        }

        fun scheduleNextMidnightCheck() {
            handler.removeCallbacks(midnightChecker)
            // Next local midnight in epoch ms. The extra second makes the check run after the date
            // has changed rather than just before.
            val midnight = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
            handler.postDelayed(midnightChecker, midnight - System.currentTimeMillis() + 1000)
        }

        fun draw() {
            // Recorded even when the canvas cannot be locked.
            lastDrawnDay = currentDayOfYear
            val holder = surfaceHolder
            // lockCanvas gives null when the surface is not ready, and the frame is skipped.
            val canvas = holder.lockCanvas() ?: return
            try {
                drawFrame(canvas, canvas.width, canvas.height)
            } finally {
                holder.unlockCanvasAndPost(canvas)
            }
        }

        /** Draws the year of [today] on [canvas]; returns the centre of each day's dot. */
        fun drawFrame(canvas: Canvas, width: Int, height: Int, today: LocalDate = LocalDate.now()): List<PointF> {
            val s = preferences.getSettings()
            // Four ARGB ints in a fixed order, destructured by position. CUSTOM supplies the
            // user's colours in the same order.
            val (backgroundColor, filledColor, emptyColor, todayColor) = when (s.theme) {
                ThemeOption.LIGHT -> listOf(LightBackground, LightDotFilled, LightDotEmpty, LightDotToday).map { it.toArgb() }
                ThemeOption.DARK -> listOf(DarkBackground, DarkDotFilled, DarkDotEmpty, DarkDotToday).map { it.toArgb() }
                ThemeOption.AMOLED -> listOf(AmoledBackground, AmoledDotFilled, AmoledDotEmpty, AmoledDotToday).map { it.toArgb() }
                ThemeOption.CUSTOM -> with(s.customColors) { listOf(backgroundColor, filledDotColor, emptyDotColor, todayDotColor) }
            }
            // Filled first so the theme background shows under any transparent parts of the image.
            canvas.drawColor(backgroundColor)
            val image = s.backgroundSettings.imagePath?.takeIf { s.backgroundSettings.enabled }?.let { loadImage(it) }
            if (image != null) {
                // The larger scale covers the whole screen and crops the overflow. A 1000×1000
                // image on 1080×2400 scales by 2.4 to 2400×2400, centred, losing 660 px on each
                // side.
                val scale = max(width / image.width.toFloat(), height / image.height.toFloat())
                val halfWidth = image.width * scale / 2
                val halfHeight = image.height * scale / 2
                val target = RectF(width / 2 - halfWidth, height / 2 - halfHeight, width / 2 + halfWidth, height / 2 + halfHeight)
                // An opaque paint draws the bitmap at full alpha.
                canvas.drawBitmap(image, null, target, paint(Color.BLACK))
            }
            if (s.fluidEffectSettings.enabled) drawFluid(canvas, width, height, s.fluidEffectSettings, filledColor, todayColor)

            // Each day's row and column; with month labels each month starts a new row.
            val labels = s.viewModeSettings.showMonthLabels
            val cols = if (s.gridDensity == GridDensity.COMPACT) 20 else 14
            // monthRows[m] is the first row of the (m+1)th month, and monthRows[12] is the total.
            // Each month rounds up to whole rows: with 20 columns, January's 31 days take 2 rows,
            // so February starts at row 2.
            val monthRows = (1..12).runningFold(0) { rows, month ->
                rows + (YearMonth.of(today.year, month).lengthOfMonth() + cols - 1) / cols
            }
            val days = today.lengthOfYear()
            // Without labels, the days simply wrap: 365 days in 20 columns give 19 rows, and in 14
            // columns give 27.
            val rows = if (labels) monthRows[12] else (days + cols - 1) / cols
            // Month labels reserve 2.5 cells of width on the left.
            val labelCells = if (labels) 2.5f else 0f
            // Square cells sized to fit both 85% of the width and 70% of the height. On 1080×2400
            // with 20 columns and 19 rows, this gives min(45.9, 88.4) = 45.9 px.
            val cell = min(width * 0.85f / (cols + labelCells), height * 0.7f / rows)
            val sizeFactor = when (s.dotSize) {
                DotSize.SMALL -> 0.5f
                DotSize.MEDIUM -> 0.7f
                DotSize.LARGE -> 0.9f
            }
            // Relaxed density shrinks the dot a further 20% inside its cell. A 45.9 px cell at
            // MEDIUM gives a 16.1 px radius, or 12.9 px when relaxed.
            val radius = cell / 2 * sizeFactor * if (s.gridDensity == GridDensity.RELAXED) 0.8f else 1f
            // Centres the grid and label column together: the grid's left edge sits half the label
            // width to the right of a plainly centred grid.
            val left = (width - (cols - labelCells) * cell) / 2
            val top = (height - rows * cell) / 2
            val yearStart = today.withDayOfYear(1)
            // One centre per day. With labels, the column is the day of the month, so the 3rd of
            // February sits in column 2 of February's first row.
            val centers = List(days) { i ->
                val date = yearStart.plusDays(i.toLong())
                val index = if (labels) date.dayOfMonth - 1 else i
                val row = (if (labels) monthRows[date.monthValue - 1] else 0) + index / cols
                PointF(left + (index % cols + 0.5f) * cell, top + (row + 0.5f) * cell)
            }

            val effect = s.dotEffectSettings
            // Today's dot swings between 0.8 and 1.2 of its radius, one cycle every 1500 units of
            // animationTime.
            val pulse = if (s.animationSettings.enabled) 1 + 0.2f * sin(animationTime % 1500 / 1500f * 2 * PI.toFloat()) else 1f
            centers.forEachIndexed { i, p ->
                val day = i + 1
                // Past days are filled and future days empty. Today uses the highlight colour only
                // when highlighting is on.
                val color = when {
                    day < today.dayOfYear -> filledColor
                    day > today.dayOfYear -> emptyColor
                    s.highlightToday -> todayColor
                    else -> filledColor
                }
                val r = if (day == today.dayOfYear) radius * pulse else radius
                // The glow is a larger disc at 30% alpha, drawn under past days and today only.
                if (effect.effect == DotEffect.GLOW && day <= today.dayOfYear) {
                    canvas.drawCircle(p.x, p.y, r + effect.glowRadius, paint(color, 0.3f))
                }
                if (effect.effect == DotEffect.OUTLINE && day > today.dayOfYear) {
                    // Future days become rings. The radius is pulled in by half a stroke so the
                    // ring's outer edge matches a filled dot's.
                    canvas.drawCircle(p.x, p.y, r - effect.outlineWidth / 2, paint(color, stroke = effect.outlineWidth))
                } else {
                    canvas.drawCircle(p.x, p.y, r, paint(color))
                }
            }
            if (s.goalSettings.enabled) {
                // Only goals in the drawn year get a ring, and their day of year indexes centres
                // directly.
                s.goalSettings.goals.filter { it.date.year == today.year }.forEach {
                    val p = centers[it.date.dayOfYear - 1]
                    // The ring sits just outside the dot, 8% of a cell wide, in the today colour.
                    canvas.drawCircle(p.x, p.y, radius + cell * 0.08f, paint(todayColor, stroke = cell * 0.08f))
                }
            }
            if (labels) {
                val labelPaint = paint(filledColor).apply {
                    textSize = cell * 0.6f
                    textAlign = Paint.Align.RIGHT
                }
                Month.entries.forEach {
                    // Each label lines up with the row of its month's first day.
                    val p = centers[yearStart.withMonth(it.value).dayOfYear - 1]
                    val name = it.getDisplayName(TextStyle.SHORT, Locale.getDefault())
                    // Right-aligned 0.3 cells left of the grid. A third of the text size lowers
                    // the baseline to about the dot centre.
                    canvas.drawText(name, left - cell * 0.3f, p.y + labelPaint.textSize / 3, labelPaint)
                }
            }
            val footer = s.footerTextSettings
            if (footer.enabled && footer.text.isNotBlank()) {
                val footerPaint = paint(footer.color).apply {
                    textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, footer.fontSize, resources.displayMetrics)
                    // Relies on TextAlignment names matching Paint.Align constants.
                    textAlign = Paint.Align.valueOf(footer.alignment.name)
                }
                // LEFT and RIGHT align to the grid's edges, and CENTER to the screen centre.
                val x = when (footer.alignment) {
                    TextAlignment.LEFT -> left
                    TextAlignment.CENTER -> width / 2f
                    TextAlignment.RIGHT -> left + cols * cell
                }
                // Leaves one empty row below the grid, then one text height to reach the baseline.
                canvas.drawText(footer.text, x, top + (rows + 1) * cell + footerPaint.textSize, footerPaint)
            }
            return centers
        }

        /** The picked background image, decoded again only when its file changed. */
        private fun loadImage(path: String): Bitmap? {
            // lastModified is 0 for a missing file, and a file rewritten at the same path changes
            // the key, so it is decoded again.
            val key = path + File(path).lastModified()
            // A failed decode caches null too, so it is not retried until the key changes.
            if (backgroundImage?.first != key) backgroundImage = key to BitmapFactory.decodeFile(path)
            return backgroundImage?.second
        }

        private fun drawFluid(canvas: Canvas, width: Int, height: Int, fluid: FluidEffectSettings, color: Int, accent: Int) {
            // Wall-clock time, so sprite positions depend on time alone and stay continuous across
            // redraws.
            val now = System.currentTimeMillis()
            // Sphere radius is gummyScale of half the width: 0.1 on 1080 px gives 54 px.
            rising(now, fluid.gummySpawnRate, fluid.gummyScale * width / 2, height) { seed, y, size ->
                val sphereColor = Color.HSVToColor(floatArrayOf(seed * 360, 0.5f, 1f))
                val x = seed * width
                val soft = paint(sphereColor, fluid.gummyOpacity).apply {
                    // Masking with 0xFFFFFF clears the alpha byte, so the gradient fades from the
                    // solid colour at the centre to transparent at the edge.
                    shader = RadialGradient(x, y, size, sphereColor, sphereColor and 0xFFFFFF, Shader.TileMode.CLAMP)
                }
                canvas.drawCircle(x, y, size, soft)
            }
            rising(now, fluid.sawbladeSpawnRate, fluid.sawbladeScale * width / 2, height) { seed, y, size ->
                val blade = Path()
                // 24 points 15 degrees apart, alternating between full and 0.75 radius, make a
                // 12-tooth blade turned by fluidPhase.
                for (k in 0 until 24) {
                    val angle = fluidPhase + k * PI.toFloat() / 12
                    val r = if (k % 2 == 0) size else size * 0.75f
                    val x = seed * width + r * cos(angle)
                    if (k == 0) blade.moveTo(x, y + r * sin(angle)) else blade.lineTo(x, y + r * sin(angle))
                }
                blade.close()
                canvas.drawPath(blade, paint(color, fluid.sawbladeOpacity))
            }
            // Stroke width is laserScale of the full width: 0.02 on 1080 px gives 21.6 px.
            val laser = paint(accent, fluid.laserOpacity, fluid.laserScale * width)
            for (k in 0 until 3) {
                val phase = fluidPhase + k * 2.1f
                canvas.drawLine(0f, height * (0.5f + 0.4f * sin(phase)), width.toFloat(), height * (0.5f + 0.4f * cos(phase)), laser)
            }
        }

        /** Calls [draw] for each sprite alive at [now]: one spawns every [rate] ms and rises from below the screen to above it. */
        private inline fun rising(now: Long, rate: Int, size: Float, height: Int, draw: (seed: Float, y: Float, size: Float) -> Unit) {
            // Sprite k is born at k×rate ms. The loop covers every sprite born in the last
            // RISE_MS, so at rate 400 about 21 are live. rate must be above zero.
            for (k in (now - RISE_MS) / rate..now / rate) {
                // Progress is 0 at birth and 1 after RISE_MS. The y position runs from one size
                // below the bottom edge to one size above the top, so sprites enter and leave
                // unseen.
                val progress = (now - k * rate) / RISE_MS.toFloat()
                // The seed depends only on k, giving each sprite a fixed value in [0, 1) for its
                // horizontal place and hue.
                draw(Math.floorMod(k * 2654435761L, 1000L) / 1000f, height + size - progress * (height + 2 * size), size)
            }
        }

        // A new Paint is made on each call.
        private fun paint(color: Int, opacity: Float = 1f, stroke: Float = 0f) = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            this.color = color
            // opacity scales the colour's own alpha, so a half-transparent colour at opacity 0.6
            // ends at 30%.
            alpha = (Color.alpha(color) * opacity).toInt()
            // A zero stroke keeps the default fill style.
            if (stroke > 0) {
                style = Paint.Style.STROKE
                strokeWidth = stroke
            }
        }
    }
}

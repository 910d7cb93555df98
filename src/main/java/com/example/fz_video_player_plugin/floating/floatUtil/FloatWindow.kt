/*
 * Shows one view as a system overlay window, and keeps a single static instance. with() returns a
 * Builder, build() dismisses any earlier window and stores a new one, and get() and destroy()
 * reach that stored window. A move type above 1 makes the view draggable by touch, and type 3 also
 * slides it to the nearer side edge on release. show() adds the view to the window manager on its
 * first call and afterwards only changes visibility.
 */
package com.example.fz_video_player_plugin.floating.floatUtil

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PixelFormat
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager

/**
 * 系统悬浮窗：宽高和位置按屏幕宽(0)/高(1)的比例给出；可拖动的窗口松手后贴到最近的左右边
 */
class FloatWindow private constructor(private val builder: Builder) {

    private val windowManager = builder.context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val params = WindowManager.LayoutParams().apply {
        // Uses the overlay type from Android O on and the phone type before it; both need the
        // overlay permission to be granted to the app.
        type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE
        // Not focusable, so key input and focus stay with the app underneath.
        flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        format = PixelFormat.RGBA_8888
        // Top-left gravity makes x and y offsets from the screen's top-left corner.
        gravity = Gravity.START or Gravity.TOP
        width = builder.width
        height = builder.height
        x = builder.x
        y = builder.y
    }
    private var added = false

    init {
        // 固定(0)和不可拖动(1)以外的窗口可拖动
        if (builder.moveType > 1) {
            var lastX = 0f
            var lastY = 0f
            builder.view!!.setOnTouchListener { v, event ->
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> { lastX = event.rawX; lastY = event.rawY }
                    MotionEvent.ACTION_MOVE -> {
                        // Each move adds the raw finger movement since the previous event, so the
                        // window follows the finger without jumping to it.
                        params.x += (event.rawX - lastX).toInt()
                        params.y += (event.rawY - lastY).toInt()
                        lastX = event.rawX; lastY = event.rawY
                        windowManager.updateViewLayout(v, params)
                    }
                    MotionEvent.ACTION_UP -> if (builder.moveType == 3) slideToEdge(v)
                }
                // Returning false leaves the touch unconsumed, so the view's own click handling
                // still runs.
                false
            }
        }
    }

    private fun slideToEdge(v: View) {
        val screenWidth = builder.context.resources.displayMetrics.widthPixels
        // Compares the window centre with the screen centre: on a 1080-wide screen, a 300-wide
        // window at x 500 has its centre at 650, so it slides to 780.
        val endX = if (params.x + params.width / 2 < screenWidth / 2) 0 else screenWidth - params.width
        ValueAnimator.ofInt(params.x, endX).apply {
            duration = builder.moveDuration
            builder.interpolator?.let { interpolator = it }
            addUpdateListener {
                params.x = it.animatedValue as Int
                windowManager.updateViewLayout(v, params)
            }
        }.start()
    }

    fun show() {
        // The added flag stops a second addView of the same view after the first show.
        if (!added) {
            windowManager.addView(builder.view, params)
            added = true
        }
        builder.view!!.visibility = View.VISIBLE
    }

    fun hide() {
        builder.view!!.visibility = View.INVISIBLE
    }

    private fun dismiss() {
        if (added) windowManager.removeView(builder.view)
        added = false
    }

    class Builder internal constructor(internal val context: Context) {
        internal var view: View? = null
        internal var width = WindowManager.LayoutParams.WRAP_CONTENT
        internal var height = WindowManager.LayoutParams.WRAP_CONTENT
        internal var x = 0
        internal var y = 0
        internal var moveType = 0
        internal var filter = false
        internal var moveDuration = 0L
        internal var interpolator: TimeInterpolator? = null

        /**
         * Scales the screen width for screenType 0 and the height for any other value, then
         * truncates: ratio 0.3 on a width of 1080 gives 324.
         */
        private fun size(screenType: Int, ratio: Float): Int {
            val metrics = context.resources.displayMetrics
            return ((if (screenType == 0) metrics.widthPixels else metrics.heightPixels) * ratio).toInt()
        }

        fun setView(view: View) = apply { this.view = view }
        fun setWidth(screenType: Int, ratio: Float) = apply { width = size(screenType, ratio) }
        fun setHeight(screenType: Int, ratio: Float) = apply { height = size(screenType, ratio) }
        fun setX(screenType: Int, ratio: Float) = apply { x = size(screenType, ratio) }
        fun setY(screenType: Int, ratio: Float) = apply { y = size(screenType, ratio) }
        fun setMoveType(moveType: Int) = apply { this.moveType = moveType }

        // 是否只在指定页面显示（此处不按页面过滤）
        fun setFilter(filter: Boolean) = apply { this.filter = filter }
        fun setMoveStyle(duration: Long, interpolator: TimeInterpolator?) = apply {
            moveDuration = duration
            this.interpolator = interpolator
        }

        /**
         * Dismisses the current window first, so the companion holds at most one window.
         */
        fun build() {
            window?.dismiss()
            window = FloatWindow(this)
        }
    }

    companion object {
        private var window: FloatWindow? = null

        fun with(context: Context): Builder = Builder(context)

        /**
         * Throws if build has not been called, or if destroy has run since.
         */
        fun get(): FloatWindow = window!!

        fun destroy() {
            window?.dismiss()
            window = null
        }
    }
}

/*
 * A RecyclerView that claims a touch stream once a move is more horizontal than vertical, measured
 * from the down point, and then blocks its ancestors from intercepting. Otherwise it keeps the
 * default RecyclerView decision, and an up event always returns false.
 */
package com.telderix.jdcjcgwzniu.weight.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

class ScrollHorRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {
    private var downX = 0f
    private var downY = 0f
    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        var intercept = super.onInterceptTouchEvent(e)
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = e.x
                downY = e.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Distances are measured from the ACTION_DOWN point, because downX/downY are not
                // updated on move.
                val dx = abs(e.x - downX)
                val dy = abs(e.y - downY)
                if (dx > 0 || dy > 0) {
                    // Example: dx 30 and dy 10 claims the stream; dx 5 and dy 20 falls back to the
                    // default decision.
                    intercept = if (dx > dy) {
                        // Stops parent scroll containers from taking the gesture away.
                        requestDisallowInterceptTouchEvent(true)
                        true
                    } else intercept
                }
            }
            MotionEvent.ACTION_UP ->{
                intercept = false
            }
            else -> {
            }
        }
        return intercept
    }

}

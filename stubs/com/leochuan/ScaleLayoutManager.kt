// Stand-in for com.leochuan's ScaleLayoutManager (not served): a linear layout manager that scales
// each item from 1 at the centre down to minScale half a width away, with spacing between items.
package com.leochuan

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

class ScaleLayoutManager private constructor(
    context: Context,
    orientation: Int,
    reverseLayout: Boolean,
    private val spacing: Int,
    private val minScale: Float
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun calculateItemDecorationsForChild(child: View, outRect: Rect) {
        super.calculateItemDecorationsForChild(child, outRect)
        outRect.left += spacing
        outRect.right += spacing
    }

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        scaleChildren()
    }

    /**
     * Only horizontal scrolls rescale the items, and the distance is measured along x, so a
     * vertical orientation set through the Builder keeps the scales from the last layout; the
     * library's manager scales along either orientation.
     */
    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        scaleChildren()
        return scrolled
    }

    private fun scaleChildren() {
        val centre = width / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childCentre = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            val distance = if (width == 0) 0f else min(1f, abs(centre - childCentre) / centre)
            val scale = 1f - (1f - minScale) * distance
            child.scaleX = scale
            child.scaleY = scale
        }
    }

    class Builder(private val context: Context, private val spacing: Int) {
        private var orientation = HORIZONTAL
        private var reverseLayout = false
        private var minScale = 0.8f

        fun setOrientation(orientation: Int) = apply { this.orientation = orientation }
        fun setMinScale(minScale: Float) = apply { this.minScale = minScale }
        fun setReverseLayout(reverseLayout: Boolean) = apply { this.reverseLayout = reverseLayout }
        // Taken for the calls ParentAdapter chains; this stand-in draws every item fully opaque.
        fun setDistanceToBottom(distance: Int) = this
        fun setMaxAlpha(alpha: Float) = this
        fun setMinAlpha(alpha: Float) = this
        /**
         * The count is ignored, so every attached item is laid out, whereas the library's manager
         * lays out at most that many.
         */
        fun setMaxVisibleItemCount(count: Int) = this

        fun build() = ScaleLayoutManager(context, orientation, reverseLayout, spacing, minScale)
    }
}

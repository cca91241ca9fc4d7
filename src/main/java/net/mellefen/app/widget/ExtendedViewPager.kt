package net.mellefen.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/**
 * A ViewPager for TouchImageView pages: a zoomed page is panned first, and the pager only turns
 * the page once the image has reached its edge.
 */
class ExtendedViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewPager(context, attrs) {

    override fun canScroll(v: View, checkV: Boolean, dx: Int, x: Int, y: Int): Boolean {
        if (v is TouchImageView) {
            return v.canScrollHorizontally(-dx)
        }
        return super.canScroll(v, checkV, dx, x, y)
    }
}

/*
 * Draws one vertical dashed line through the horizontal middle of the view, top to bottom. The
 * constructor sets up the paint once with a 1dp stroke and 3dp dashes and gaps. onLayout records
 * the view's bounds, and onDraw uses only their width and height.
 */
package com.daltedex.literaturemodule.book.read.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.daltedex.literaturemodule.R

/**
 * 垂直虚线view
 */
class VerticalDashView : View {
    // 虚线画笔
    private val mDashPaint: Paint = Paint()
    // 坐标点
    private val mRect = Rect()

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // 禁用GPU加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        val dm = resources.displayMetrics
        // lineWitdth = dp2px(1)
        val lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1F, dm)
        // lineThick is the dash length and lineSpacing the gap, both 3dp; at density 2 each is
        // 6px.
        val lineSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3F, dm)
        val lineThick = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3F, dm)
        mDashPaint.color = ContextCompat.getColor(context, R.color.white_transparency_300)
        mDashPaint.style = Paint.Style.STROKE
        mDashPaint.strokeWidth = lineWidth
        mDashPaint.isAntiAlias = true
        // The array is [dash, gap] with phase 0, so the line starts with a dash at the top.
        mDashPaint.pathEffect = DashPathEffect(floatArrayOf(lineThick, lineSpacing), 0F)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // These are parent coordinates, which is why onDraw uses only differences of them.
        mRect.left = left
        mRect.top = top
        mRect.right = right
        mRect.bottom = bottom
    }

    override fun onDraw(canvas: Canvas) {
        // 宽度中点
        val middle = (mRect.right - mRect.left)/2F + 0
        // Runs from local y = 0 to the height, for example 300px when top is 100 and bottom is
        // 400.
        canvas.drawLine(middle, 0F + 0, middle, mRect.bottom - mRect.top.toFloat() + 0, mDashPaint)
    }
}

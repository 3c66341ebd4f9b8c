/*
 * A text view that paints a filled, outlined hexagon and centers its text over it. The fill color,
 * border color and border width come from SixTextView styleable attributes when the view is
 * inflated from XML. onMeasure and onSizeChanged keep mWidth and mHeight equal to the smaller
 * side, and onDraw uses that square size for the hexagon's radius.
 */
package com.sollenix.salviaplus.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.sollenix.salviaplus.R

class SixTextView : AppCompatTextView {

    var mWidth: Int= 0
    var mHeight: Int = 0
    private val paint = Paint()

    /**
     * These defaults apply only when no attributes are given; an alpha of 0 or 1 out of 255 makes
     * them transparent or nearly so.
     */
    var fillColor: Int = Color.argb(0, 252, 112, 34)
    var borderColor: Int = Color.argb(1, 255, 143, 44)
    var borderWidth: Float = 2f

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, 0) {
        paint.isAntiAlias = true
        if (attrs != null) {
            val obs =  context.theme.obtainStyledAttributes(
                    attrs,
                    R.styleable.SixTextView, 0, 0)

            borderWidth = obs.getDimension(1,2f)
            borderColor = obs.getColor(0, -16777216)
            fillColor = obs.getColor(2, -1)
            obs.recycle()
        }
    }


    private fun drawHexagon(canvas: Canvas) {
        val path = Path()
         // The radius is half the square side minus the border width; for example, a side of 100
         // and a border of 2 give r = 48.
         val r = mWidth / 2.0f - borderWidth
        path.moveTo(0f, -r)
        // Draws seven points at 60-degree steps, starting at the top vertex and moving clockwise;
        // i = 6 lands back on the top and closes the outline. For r = 48, i = 1 gives (41.6, -24).
        for (i in 0..6) {
            val angle = Math.PI * 2 / 6 * i
            val x = r * Math.sin(angle)
            val y = -r * Math.cos(angle)
            path.lineTo(x.toFloat(), y.toFloat())
        }
        canvas.drawPath(path, paint)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val w = mWidth / 2.0f
        val h = mHeight / 2.0f
        //画背景六边形
        canvas.translate(w, h)
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = fillColor
        drawHexagon(canvas)

        //画边线
        paint.style = Paint.Style.STROKE
        paint.color = borderColor
        paint.strokeWidth = borderWidth
        drawHexagon(canvas)

        paint.setColor(textColors.defaultColor)
        paint.setTextSize(getTextSize())
        paint.setStrokeWidth(1f)

        val fontMetrics = paint.fontMetrics
        val top = -fontMetrics.ascent / 2.0f
        val bottom = -fontMetrics.descent / 2.0f

        // The baseline is (-ascent - descent) / 2, which centers the glyph box on the origin;
        // ascent -30 and descent 8 give 11, so the text spans -19 to 19.
        val baseline = top + bottom

        val w1 = -paint.measureText(text.toString()) / 2.0f
        canvas.drawText(text.toString(), w1, baseline, paint)

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mWidth = MeasureSpec.getSize(widthMeasureSpec)
        mHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Both fields hold the smaller side, so 200 by 120 becomes 120 by 120.
        mWidth = if (mWidth <= mHeight) mWidth else mHeight
        mHeight = mWidth
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mWidth = w
        mHeight = h
        mWidth = if (mWidth <= mHeight) mWidth else mHeight
        mHeight = mWidth
    }
    
}

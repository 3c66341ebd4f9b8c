/*
 * A custom view that strokes a thin outline along its top edge, with a small downward notch at the
 * center, drawn with a drop shadow.
 */
package com.sollenix.salviaplus.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.sollenix.salviaplus.R
import app.common.DisplayUtils

class PoupBottomTipView(context: Context, attrs: AttributeSet?):  View(context, attrs,0) {
    
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val paint =  Paint()
        val path =  Path()
        paint.color = ContextCompat.getColor(context,R.color.line_color)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth=DisplayUtils.dp2px(1f).toFloat()


        paint.setShadowLayer(5F,0F,1F,ContextCompat.getColor(context,R.color.popup_shadow_color))


        // Top edge with a downward-pointing arrow in the middle
        path.reset()
        path.moveTo(0f, 0f)
        // The notch is 12 dp wide and centered. For example, with a width of 300 px at 3x density,
        // its points are (132,0), (150,30) and (168,0).
        path.lineTo((width / 2.0 -DisplayUtils.dp2px(6f)).toFloat(),0f)
        path.lineTo((width / 2.0).toFloat(),DisplayUtils.dp2px(10f).toFloat())
        path.lineTo((width / 2.0+DisplayUtils.dp2px(6f)).toFloat(),0f)
        // The path ends 2 px below the top-right corner, and close draws the line back to the
        // origin.
        path.lineTo(width.toFloat(), 2f)
        path.close()

        canvas.drawPath(path,paint)

    }
}

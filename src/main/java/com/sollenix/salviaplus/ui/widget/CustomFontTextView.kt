/*
 * A text view that chooses its typeface from one styled integer attribute: 1, 2 and 3 load the
 * medium, semi-bold and bold font files from the app assets, and any other value loads the regular
 * file.
 */
package com.sollenix.salviaplus.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.sollenix.salviaplus.MyApplication
import com.sollenix.salviaplus.R

class CustomFontTextView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, 0) {
    init {
        // Without attributes, as when the view is built in code, no font is loaded and the
        // inherited typeface stays.
        if (attrs != null) {
            val typedArray = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.CustomFontTextView,
                0,
                0
            )
            // A missing attribute reads as 0 and so falls through to the regular font. The array
            // can be recycled at once because only this integer is needed.
            val typefaceValue = typedArray.getInteger(0, 0)
            typedArray.recycle()
            // Assets are read through the application instance, and each view creates its own
            // typeface.
            when (typefaceValue) {
                1 -> // Medium
                    typeface = Typeface.createFromAsset(
                        MyApplication.getInstance().assets,
                        "fonts/Medium.ttf"
                    )
                2 -> // SemiBold
                    typeface = Typeface.createFromAsset(
                        MyApplication.getInstance().assets,
                        "fonts/SemiBold.ttf"
                    )
                3 -> // Bold
                    typeface = Typeface.createFromAsset(
                        MyApplication.getInstance().assets,
                        "fonts/Bold.ttf"
                    )
                else // Regular
                -> typeface = Typeface.createFromAsset(
                    MyApplication.getInstance().assets,
                    "fonts/Regular.ttf"
                )
            }
        }
    }
}

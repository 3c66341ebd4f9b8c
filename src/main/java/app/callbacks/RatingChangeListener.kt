package app.callbacks

import android.content.Context
import android.view.View
import com.sollenix.salviaplus.ui.widget.ColoredRatingBar

/**
 * Rating-bar listener that carries the views a rating change updates: the action button and the
 * label under the stars.
 */
class RatingChangeListener(
    val context: Context,
    val actionView: View,
    val labelView: View
) : ColoredRatingBar.OnRatingBarChangeListener

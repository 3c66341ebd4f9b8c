package app.listeners2

import android.app.Dialog

/** A rating was submitted from the rating dialog. */
interface RatingListener {
    fun onRate(stars: Int, comment: String, dialog: Dialog)
}

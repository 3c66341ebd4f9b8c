/*
 * A star rating view that draws numStars bitmaps side by side, each whole, split or blank
 * according to the current rating, and lets touches set the rating unless it is an indicator. The
 * constructor reads styled attributes, applies them through the setters and loads the bitmaps.
 * onMeasure sizes the view from star width, padding offset and spacing, and stores the total width
 * that onTouchEvent divides by to turn a touch x into a rating. Every change goes through
 * updateRating, which caps the value, redraws and, when a listener is set, restyles that
 * listener's action and label views.
 */
package com.sollenix.salviaplus.ui.widget

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.callbacks.RatingChangeListener
import compat.ColorResolver
import app.util.BitmapUtils
import com.sollenix.salviaplus.R
import java.math.BigDecimal
import kotlin.math.max
import kotlin.math.min

/**
 * 自定义 RatingBar
 */
open class ColoredRatingBar : View {
    /**
     * Read by onMeasure, onDraw and onTouchEvent; setNumStars requests a new layout because the
     * measured width depends on it.
     */
    private var numStars = 5
    /**
     * Raw rating as last set. updateRating caps it at numStars but does not floor it, so it may be
     * negative; the constructor's default is -1, and getRating resets a negative value to 0 when
     * read.
     */
    private var rating = 0f
    private var ratingChangeListener: OnRatingBarChangeListener? = null
    /**
     * Three rated-star images, chosen by getRatedStar by rating band, plus the empty star below;
     * loadStarBitmaps fills both, and it must run before they are measured or drawn.
     */
    private lateinit var starBitmaps: Array<Bitmap>
    private lateinit var blankStar: Bitmap
    /**
     * 0 selects one bitmap family in loadStarBitmaps; any other value selects the other.
     */
    private var starType = 1
    private var starSpacing = 0
    /**
     * Picks the alternate bitmaps within each star type.
     */
    private var halfStar: Boolean = false
    private var type = 0
    /**
     * When both starWidth and starHeight are positive, onDraw scales every bitmap to starWidth;
     * otherwise the bitmaps are drawn at their natural size. onMeasure checks each of them on its
     * own.
     */
    private var starWidth: Int = 0
    private var starHeight: Int = 0
    /**
     * When true, onTouchEvent returns false at once, so the user cannot change the rating.
     */
    private var indicator = false
    /**
     * Unrounded rating from the last touch, kept between 0 and numStars.
     */
    private var touchRating = 0f
    /**
     * Set in onMeasure and used by onTouchEvent as the full touch range of the bar.
     */
    private var totalWidth = 0
    /**
     * Extra width per star that is added only in onMeasure, and only when positive; onDraw spaces
     * stars by starSpacing alone.
     */
    private var paddingOffset = 0

    /**
     * Picks a single image for all filled stars from the overall rating, not one per star. Below 1
     * gives the blank star, up to 1.6 the first bitmap, up to 3.2 the second, and above that the
     * third; for example, rating 3.5 draws every filled star with starBitmaps[2].
     */
    private fun getRatedStar(): Bitmap {
        return when {
            rating < 1 -> blankStar
            rating <= 1.6f -> starBitmaps[0]
            rating <= 3.2f -> starBitmaps[1]
            else -> starBitmaps[2]
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context,
        attrs,
        2130968926
    ) {
        starSpacing = 0
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.ColoredRatingBar,
            2130968926,
            0
        )
        // Attributes are read by index into the styleable array. A missing rating yields -1, which
        // is stored as is and later read back as 0.
        val indicator = typedArray.getBoolean(4, false)
        val rating = typedArray.getFloat(8, -1f)
        val type = typedArray.getInt(12, 0)
        starType = typedArray.getInt(10, 0)
        starSpacing =
            typedArray.getDimensionPixelSize(7, starSpacing)
        halfStar =
            typedArray.getBoolean(5, false)
        paddingOffset = typedArray.getDimensionPixelOffset(6, 0)
        //设置图片宽高
        starWidth = typedArray.getDimensionPixelOffset(11, 0)
        starHeight = typedArray.getDimensionPixelOffset(9, 0)
        typedArray.recycle()
        // starType and halfStar must be set before loadStarBitmaps runs, because it chooses the
        // bitmap set from them. No listener exists yet, so setRating only stores the capped value
        // and invalidates.
        setStarType(starType)
        setIndicator(indicator)
        setRating(rating)
        setType(type)
        loadStarBitmaps()
    }

    /**
     * 设置Bitmap
     */
    fun loadStarBitmaps() {
        val resources = resources
        // Decodes new bitmaps on every call. In each set the three rated entries come from at most
        // two distinct resources, so several rating bands show the same image.
        when (starType) {
            0 -> if (!halfStar) {

                starBitmaps = arrayOf(
                    BitmapFactory.decodeResource(
                        resources,
                        2131231689
                    ),
                    BitmapFactory.decodeResource(
                        resources,
                        2131231693
                    ),
                    BitmapFactory.decodeResource(
                        resources,
                        2131231693
                    )
                )
                blankStar = BitmapFactory.decodeResource(
                    resources,
                    2131231688
                )
            } else {
                starBitmaps = arrayOf(
                    BitmapFactory.decodeResource(
                        resources,
                        2131231687
                    ),
                    BitmapFactory.decodeResource(
                        resources,
                        2131231687
                    ),
                    BitmapFactory.decodeResource(
                        resources,
                        2131231687
                    )
                )
                blankStar = BitmapFactory.decodeResource(
                    resources,
                    2131231686
                )
            }
            else -> if (!halfStar) {
                starBitmaps = arrayOf(
                    BitmapFactory.decodeResource(
                        resources,
                        2131231690
                    ),
                    BitmapFactory.decodeResource(
                        resources,
                        2131231690
                    ),
                    BitmapFactory.decodeResource(
                        resources,
                        2131231690
                    )
                )
                blankStar = BitmapFactory.decodeResource(
                    resources,
                    2131231688
                )
            } else {
                starBitmaps = arrayOf(
                    BitmapFactory.decodeResource(
                        resources,
                        2131231691
                    ),
                    BitmapFactory.decodeResource(
                        resources,
                        2131231691
                    ),
                    BitmapFactory.decodeResource(
                        resources,
                        2131231691
                    )
                )
                blankStar = BitmapFactory.decodeResource(
                    resources,
                    2131231692
                )
            }
        }
    }

    fun getNumStars(): Int {
        return numStars
    }

    /**
     * Requests layout as well as a redraw, since the width computed in onMeasure scales with the
     * star count.
     */
    fun setNumStars(num: Int) {
        numStars = num
        requestLayout()
        invalidate()
    }

    fun getType(): Int {
        return type
    }

    /**
     * Only stores the value; nothing else in this class reads type except getType.
     */
    fun setType(type: Int) {
        this.type = type
    }

    fun setStarType(starType: Int) {
        this.starType = starType
    }

    fun setIndicator(indicator: Boolean) {
        this.indicator = indicator
    }

    fun getmPaddingOffet(): Int {
        return paddingOffset
    }

    /**
     * Requests no layout, so a new offset changes the width only at the next measure.
     */
    fun setmPaddingOffet(paddingOffet: Int) {
        this.paddingOffset = paddingOffet
    }

    /**
     * Caps the rating at numStars, stores it and redraws. When a listener is set, it must be a
     * RatingChangeListener whose actionView and labelView are TextViews and whose context is an
     * Activity, or the casts throw.
     */
    fun updateRating(newRating: Float) {
        var newRating = newRating
        if (newRating > numStars) {
            newRating = numStars.toFloat()
        }
        rating = newRating
        invalidate()
        if (null != ratingChangeListener) {
            // Update the views bound to the listener with the new rating
            val currentRating = getRating()
            val listener = ratingChangeListener as RatingChangeListener
            val actionView = listener.actionView as TextView
            val context: Context = listener.context as Activity
            val labelView = listener.labelView as TextView
            // A positive rating switches the action view to its active background and text color.
            // Only the whole ratings 1 to 5 set a label, so a value such as 2.5 leaves the
            // previous label text in place.
            if (currentRating > 0f) {
                actionView.setBackgroundResource(2131231600)
                actionView.setTextColor(ColorResolver.getColor(context, 2131099736))
                when (currentRating) {
                    1f -> labelView.text = context.resources.getString(2131887004)
                    2f -> labelView.text = context.resources.getString(2131886727)
                    3f -> labelView.text = context.resources.getString(2131886397)
                    4f -> labelView.text = context.resources.getString(2131886417)
                    5f -> labelView.text = context.resources.getString(2131886325)
                }
            } else {
                // A rating of zero or less restores the inactive background, color and default
                // label.
                actionView.setBackgroundResource(2131231558)
                actionView.setTextColor(ColorResolver.getColor(context, 2131100708))
                labelView.text = context.resources.getString(2131886475)
            }
        }
    }

    fun setOnRatingBarChangeListener(listener: OnRatingBarChangeListener?) {
        ratingChangeListener = listener
    }

    fun getOnRatingBarChangeListener(): OnRatingBarChangeListener? {
        return ratingChangeListener
    }

    open fun getRating(): Float {
        if (rating < 0) {
            rating = 0f
        }
        return rating
    }

    fun setRating(newRating: Float) {
        updateRating(newRating)
    }

    /**
     * Width is (star width + paddingOffset) * numStars + 4 * starSpacing, using starWidth when set
     * and the blank bitmap's width otherwise. For example, starWidth 40, no offset, 5 stars and
     * spacing 10 give 240. The spacing term is always four gaps, whatever numStars is.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (blankStar != null) {
            if (starWidth > 0) {
                totalWidth =
                    if (paddingOffset > 0) (starWidth + paddingOffset) * numStars + starSpacing *
                            4 else starWidth * numStars + starSpacing * 4
            } else {
                totalWidth =
                    if (paddingOffset > 0) (blankStar.width + paddingOffset) * numStars + starSpacing *
                            4 else blankStar.width * numStars + starSpacing * 4
            }
            // Height comes from starHeight when it is set, else from the blank bitmap.
            val desiredHeight = if (starHeight > 0) starHeight else blankStar.height
            setMeasuredDimension(
                ColoredRatingBar.resolveSize(totalWidth, widthMeasureSpec),
                ColoredRatingBar.resolveSize(desiredHeight, heightMeasureSpec)
            )
        }
    }

    /**
     * Each star i is drawn at x = i * (width + starSpacing). The first star is always drawn whole
     * with the rated image, and that image is the blank star when rating is below 1. Later stars
     * with i + 1 < rating are drawn whole, the star where 0 < rating - i <= 1 is split, and the
     * rest are blank. For rating 2.5, stars 0 and 1 are whole, star 2 is split with diff 0.5, and
     * stars 3 and 4 are blank.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        getContext()
        loadStarBitmaps()
        for (i in 0 until numStars) {
            val offset: Int = starSpacing
            // The scale comes from starWidth alone, so the aspect ratio is kept and starHeight
            // only decides whether this path runs.
            if (starWidth > 0 && starHeight > 0) {
                val diff = rating - i
                val star = getRatedStar()
                val matrix = Matrix()
                val scale = starWidth.toFloat() / star.width.toFloat()
                matrix.postScale(scale, scale)
                val bitmap = BitmapUtils.scaleBitmap(star, scale)
                if (i == 0) {
                    canvas.drawBitmap(bitmap, (i * starWidth).toFloat(), 0f, null)
                } else if (i + 1 < rating) {
                    canvas.drawBitmap(
                        bitmap,
                        (i * (starWidth + offset)).toFloat(),
                        0f,
                        null
                    )
                } else if (diff > 0 && diff <= 1.0) {
                    // This is the partial star, and diff is its filled fraction. For example, with
                    // rating 2.5, i = 2 and starWidth 40, 20 px are filled and 20 px come from the
                    // blank star, scaled like the rated one. A whole rating reaches here with diff 1
                    // and draws the full star only.
                    val blank = BitmapUtils.scaleBitmap(blankStar, scale)
                    val h = blank.height
                    val oneWidth = (starWidth.toFloat() * diff).toInt()
                    val twoWidth = starWidth - oneWidth
                    if (oneWidth > 0) {
                        canvas.drawBitmap(
                            BitmapUtils.scaleBitmap(
                                star,
                                scale
                            ),
                            (i * (starWidth + offset)).toFloat(),
                            0f,
                            null
                        )
                    }
                    if (twoWidth > 0) {
                        canvas.drawBitmap(
                            Bitmap.createBitmap(
                                blank,
                                oneWidth,
                                0,
                                twoWidth,
                                h
                            ), (i * (starWidth + offset) + oneWidth).toFloat(), 0f, null
                        )
                    }
                } else {
                    canvas.drawBitmap(
                        BitmapUtils.scaleBitmap(blankStar, scale),
                        (i * (starWidth + offset)).toFloat(),
                        0f,
                        null
                    )
                }
            } else {
                val diff = rating - i
                val star = getRatedStar()
                if (i == 0) {
                    canvas.drawBitmap(star, (i * star.width).toFloat(), 0f, null)
                } else if (i + 1 < rating) {
                    canvas.drawBitmap(
                        star,
                        (i * (star.width + offset)).toFloat(),
                        0f,
                        null
                    )
                } else if (diff > 0 && diff <= 1.0) {
                    // The split star takes the rated bitmap's left oneWidth columns and the blank
                    // bitmap's remaining columns at the rated bitmap's height. The blank bitmap
                    // must therefore be at least as wide and tall as the rated one, or
                    // createBitmap throws.
                    val w = star.width
                    val h = star.height
                    // For a 48 px star and diff 0.25, oneWidth is 12 and twoWidth is 36.
                    val oneWidth = (star.width.toFloat() * diff).toInt()
                    val twoWidth = w - oneWidth
                    if (oneWidth > 0) {
                        canvas.drawBitmap(
                            Bitmap.createBitmap(star, 0, 0, oneWidth, h),
                            (i * (w + offset)).toFloat(), 0f, null
                        )
                    }
                    if (twoWidth > 0) {
                        canvas.drawBitmap(
                            Bitmap.createBitmap(
                                blankStar,
                                oneWidth,
                                0,
                                twoWidth,
                                h
                            ), (i * (w + offset) + oneWidth).toFloat(), 0f, null
                        )
                    }
                } else {
                    // Blank stars advance by the blank bitmap's width, so positions line up with
                    // filled stars only when all bitmaps share a width.
                    canvas.drawBitmap(
                        blankStar,
                        (i * (blankStar.width + offset)).toFloat(),
                        0f,
                        null
                    )
                }
            }
        }
    }

    /**
     * Maps the touch x to a fraction of totalWidth, scales it to numStars, clamps it to [0,
     * numStars] and rounds it up to a whole star. For example, x 130 on a 240 px bar with 5 stars
     * gives 2.71, which rounds up to 3. Only move and up events change the rating, and
     * updateRating runs only when the rounded value differs. Down is still consumed by returning
     * true, so the later move events are delivered here.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (indicator) {
            return false
        }
        when (event.action) {
            MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> {
                var x = event.x
                val f = x / totalWidth
                touchRating = f * numStars
                touchRating = max(touchRating, 0f)
                touchRating = min(touchRating, numStars.toFloat())
                x = touchRating.toBigDecimal().setScale(0, BigDecimal.ROUND_UP).toFloat()
                if (x != rating) {
                    updateRating(x)
                }
            }
        }
        return true
    }

    /**
     * Empty type; updateRating expects the object set through it to also be a
     * RatingChangeListener.
     */
    interface OnRatingBarChangeListener {

    }

    /**
     * UNSPECIFIED keeps the wanted size, AT_MOST caps it at the spec size and adds
     * MEASURED_STATE_TOO_SMALL when it had to cap, and EXACTLY takes the spec size.
     */
    companion object {
        fun resolveSize(size: Int, measureSpec: Int): Int {
            var result = size
            val specMode = MeasureSpec.getMode(measureSpec)
            val specSize = MeasureSpec.getSize(measureSpec)
            when (specMode) {
                MeasureSpec.UNSPECIFIED -> result = size
                // For example, AT_MOST 200 with a wanted width of 240 gives 200 with the too-small
                // flag set.
                MeasureSpec.AT_MOST -> if (specSize < size) {
                    result = specSize or View.MEASURED_STATE_TOO_SMALL
                } else {
                    result = size
                }
                MeasureSpec.EXACTLY -> result = specSize
            }
            return result or (specSize and View.MEASURED_STATE_MASK)
        }
    }
}

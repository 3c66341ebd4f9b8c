package app.listeners2

/**
 * Told whether the user has a usable coupon (CouponListCallback).
 */
interface QuestionGuideCallback2 : (Boolean) -> Unit

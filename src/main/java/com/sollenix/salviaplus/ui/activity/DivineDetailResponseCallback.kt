/*
 * Handles the divination detail response. After dismissing the loading dialog, it rebuilds the
 * Gson object as org.json, builds a DivineDetailResp with its master users and card layouts, and
 * fills the activity's binding. The icon goes straight to Glide. The traditional image is loaded
 * as a bitmap into DivineImageTarget, which sizes the image view. A finishing activity or a
 * missing data field ends the handling without touching any views.
 */
package com.sollenix.salviaplus.ui.activity

import api.ApiException2
import api.ApiObserver
import com.google.gson.JsonObject
import com.sollenix.salviaplus.api.resp.DivineDetailResp
import com.sollenix.salviaplus.entity.ImageBean
import com.sollenix.salviaplus.entity.User
import org.json.JSONObject

class DivineDetailResponseCallback(
    private val activity: DivineDetailActivity
) : ApiObserver<Any>() {

    override fun onStart() {
        activity.showLoadingDialog()
    }

    override fun handleResult(response: Any) {
        val data = response as JsonObject
        activity.dismissLoadingDialog()

        // Stops once the activity is finishing, so no views are bound and no image loads start for
        // a screen that is closing.
        if (activity.isFinishing) {
            return
        }

        // The org.json opt getters return defaults for missing keys: 0 for optInt, an empty string
        // for optString and NaN for optDouble.
        val payload = JSONObject(data.toString())
        // Without a data key, detail is null and the method returns after only hiding the dialog.
        val detail = if (!payload.has("data")) {
            null
        } else {
            val dataObject = payload.optJSONObject("data")
            val masters = ArrayList<User>()

            if (dataObject.has("masters")) {
                val mastersArray = dataObject.optJSONArray("masters")
                val masterCount = mastersArray.length()
                // Each master object becomes one User, in array order; missing fields take the opt
                // defaults.
                for (index in 0 until masterCount) {
                    val masterObject = mastersArray.optJSONObject(index)
                    val user = User().apply {
                        id = masterObject.optInt("uid")
                        avatar = masterObject.optString("avatar")
                        name = masterObject.optString("nickname")
                        orderCnt = masterObject.optInt("order_cnt")
                        ascription = masterObject.optInt("ascription")

                        // Masters with no keywords array still get an empty keyword list instead
                        // of keeping no value.
                        val keywords = ArrayList<String>()
                        if (masterObject.has("keywords")) {
                            val keywordArray = masterObject.optJSONArray("keywords")
                            val keywordCount = keywordArray.length()
                            for (keywordIndex in 0 until keywordCount) {
                                keywords.add(keywordArray.optString(keywordIndex))
                            }
                        }
                        setKeywords(keywords)
                    }
                    masters.add(user)
                }
            }

            val cards = ArrayList<ImageBean>()
            if (dataObject.has("cards")) {
                val cardArray = dataObject.optJSONArray("cards")
                val lastIndex = cardArray.length()
                // The range includes the array length, so the last pass asks for an index past the
                // end. optJSONObject returns null there, and the null check skips it, as it does
                // for non-object entries.
                for (index in 0..lastIndex) {
                    val cardObject = cardArray.optJSONObject(index)
                    if (cardObject != null) {
                        val card = ImageBean().apply {
                            // Card values are hundredths of the final ratio. For example,
                            // aspect_ratio 150 becomes 1.5 and x 25 becomes 0.25; a missing key
                            // gives NaN.
                            aspect_ratio = cardObject.optDouble("aspect_ratio") / 100.0
                            width_screen_ratio = cardObject.optDouble("width_screen_ratio") / 100.0
                            x = cardObject.optDouble("x") / 100.0
                            y = cardObject.optDouble("y") / 100.0
                            this.index = cardObject.optInt("index")
                        }
                        cards.add(card)
                    }
                }
            }

            // The arguments are positional, so this order must match DivineDetailResp's parameter
            // order field by field.
            DivineDetailResp(
                dataObject.optString("cover"),
                dataObject.optString("title"),
                dataObject.optString("method"),
                dataObject.optString("introduce"),
                dataObject.optString("subtitle"),
                dataObject.optString("icon"),
                dataObject.optString("image"),
                dataObject.optString("traditional_image"),
                dataObject.optString("content"),
                masters,
                cards
            )
        }

        if (detail == null) {
            return
        }

        val binding = activity.binding
        binding.title.text = detail.title
        binding.method.text = detail.method
        binding.introduce.text = detail.introduce
        binding.subtitle.text = detail.subtitle
        binding.content.text = detail.content

        com.bumptech.glide.Glide.with(activity)
            .load(detail.icon)
            .centerCrop()
            .into(binding.icon)

        // The bitmap goes to a custom target instead of straight into the view, so the view's size
        // can be set from the bitmap's dimensions first.
        com.bumptech.glide.Glide.with(activity)
            .asBitmap()
            .load(detail.traditional_image)
            .into(DivineImageTarget(activity, detail))

        binding.button.setOnClickListener(com.google.android.material.snackbar.a_2(2, activity, detail))
    }

    /**
     * An error only hides the loading dialog; no message is shown and the views stay as they were.
     */
    override fun handleError(error: ApiException2) {
        activity.dismissLoadingDialog()
    }
}

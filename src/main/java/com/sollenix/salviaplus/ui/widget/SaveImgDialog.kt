package com.sollenix.salviaplus.ui.widget

import android.view.View
import app.events2.ClickDispatcher
import com.google.android.material.search.ActionClickListener
import com.sollenix.salviaplus.R

/**
 * Bottom sheet offered on a long press of a previewed image: save it (ClickDispatcher kind 16,
 * which asks for the storage permission and downloads "imgUrl") or cancel.
 */
class SaveImgDialog : BaseBottomDialog() {

    /**
     * The image to save, from the "imgUrl" argument.
     */
    val imgUrl: String?
        get() = arguments?.getString("imgUrl")

    override fun getLayoutId(): Int = R.layout.dialog_save_img

    override fun initContentView(view: View) {
        view.findViewById<View>(R.id.tv_save_image)?.setOnClickListener(ClickDispatcher(this, 16))
        view.findViewById<View>(R.id.tv_cancel)?.setOnClickListener(ActionClickListener(this, 22))
    }
}

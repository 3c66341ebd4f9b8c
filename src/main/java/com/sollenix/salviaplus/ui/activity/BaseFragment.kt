/*
 * Keeps one loading dialog per fragment, shown only while the host activity exists and is not
 * finishing, and dropped on every pause so it never outlives the visible state; on each resume the
 * API request headers are rebuilt.
 */
package com.sollenix.salviaplus.ui.activity

import androidx.fragment.app.Fragment
import api.ApiConfig
import app.ui.LoadingDialog

open class BaseFragment : Fragment() {
    var loadingDialog: LoadingDialog? = null
    fun dismissDialog() {
        try {
            if (loadingDialog != null) {
                if (loadingDialog!!.isShowing) loadingDialog!!.dismiss()
            }
            loadingDialog = null
        } catch (e: java.lang.Exception) {
        }
    }

    fun showLoadingDialog() {
        if (activity != null && activity?.isFinishing != true) {
            try {
                // Dismissing first leaves loadingDialog null, so the check below always passes and
                // each call shows a fresh dialog.
                dismissDialog()
                if (loadingDialog == null || !loadingDialog!!.isShowing) {
                    loadingDialog = activity?.let { LoadingDialog(it) }
                    loadingDialog!!.show()
                }
            } catch (e: java.lang.Exception) {
            }
        }
    }

    /**
     * Final so no subclass can skip the dismissal; it repeats dismissDialog's steps inline.
     */
    final override fun onPause() {
        super.onPause()
        try {
            if (loadingDialog != null) {
                if (loadingDialog!!.isShowing) loadingDialog!!.dismiss()
            }
            loadingDialog = null
        } catch (e: java.lang.Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        val url = ApiConfig.baseUrl
        ApiConfig.headerBuilder.populateHeaders()

    }
}

package com.sollenix.salviaplus.ui.fragment

import android.view.View

/**
 * Target of CallbackRunnable kind 26, which hides the overlay of the screen that owns [callback].
 * Nothing in the app posts that kind yet; the type only names the chain the runnable reads.
 */
class OverlayHideTask(@JvmField val callback: Callback) {

    class Callback(@JvmField val `this$0`: OverlayOwner)

    interface OverlayOwner {
        val overlayView: View?
    }
}

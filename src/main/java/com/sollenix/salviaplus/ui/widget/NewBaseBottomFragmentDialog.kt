/*
 * Base for dialog fragments that inflate the subclass's layout and hand it to initView before
 * returning it. In onStart it stretches the dialog window to full width at the bottom of the
 * screen.
 */
package com.sollenix.salviaplus.ui.widget

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * Base of the full-width dialogs shown from the bottom: subclasses give the layout and bind it in
 * initView.
 */
abstract class NewBaseBottomFragmentDialog : DialogFragment() {

    abstract fun getLayoutId(): Int

    abstract fun initView(view: View)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default dialog theme; only the title area is dropped.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(getLayoutId(), container, false)
        initView(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once a dialog has been created; with no dialog the default window
        // layout stays.
        val window = dialog?.window ?: return
        val params = window.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        window.attributes = params
    }

    fun show(manager: FragmentManager) {
        // The tag is the subclass's simple name, so every instance of one subclass shares it.
        show(manager, javaClass.simpleName)
    }
}

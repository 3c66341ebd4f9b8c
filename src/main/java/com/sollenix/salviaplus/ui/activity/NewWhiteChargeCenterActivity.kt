package com.sollenix.salviaplus.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

/**
 * Recharge centre for the pay types other than Google billing. The recharge itself is the wallet
 * screen, so this opens WalletActivity with the caller's "source" as "r" and hands its result
 * back to the caller.
 */
class NewWhiteChargeCenterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val wallet = Intent(this, WalletActivity::class.java)
            wallet.putExtra("r", intent.getStringExtra("source") ?: "")
            startActivityForResult(wallet, WALLET_REQUEST)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == WALLET_REQUEST) {
            setResult(resultCode, data)
            finish()
        }
    }

    /**
     * Starts the recharge centre from [activity] with the extras of a bundle made by [bundle].
     */
    class BLauncher(private val activity: Activity) {
        fun startForResult(requestCode: Int, bundle: Bundle) {
            val intent = Intent(activity, NewWhiteChargeCenterActivity::class.java)
            intent.putExtras(bundle)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    companion object {
        private const val WALLET_REQUEST = 1

        /** The launch extras, e.g. bundle { putString("source", source) }. */
        fun bundle(init: Bundle.() -> Unit): Bundle = Bundle().apply(init)
    }
}

/*
 * Serves two roles. As a registry event it calls a PlayerEventListener's activated or deactivated
 * hook, chosen by `kind`. As a database find callback it reacts to stored purchase records on the
 * wallet screen, posting UI work and checking purchases when `refresh` is set.
 */
package app.callbacks

import android.text.TextUtils
import com.sollenix.salviaplus.ui.activity.DeferredActionRunnable
import com.sollenix.salviaplus.ui.activity.WalletActivity
import com.sollenix.salviaplus.util.googlepay.LocalJsonBean
import events.ListenerRegistry
import app.util.GooglePayManager
import org.litepal.crud.callback.FindMultiCallback

class WalletQueryCallback(
    val kind: Int,
    val target: Any,
    val refresh: Boolean
) : ListenerRegistry.Event, FindMultiCallback<Any?> {

    override fun invoke(listener: Any?) {
        when (kind) {
            // Only 0 activates; any other value deactivates.
            0 -> (listener as PlayerEventListener).onActivated()
            else -> (listener as PlayerEventListener).onDeactivated()
        }
    }

    override fun onFinish(list: MutableList<Any?>?) {
        val walletActivity = target as WalletActivity
    
        // Nothing runs once the activity is finishing. A non-empty list posts one UI runnable and,
        // when `refresh` is set, goes through every record. A null or empty list posts
        // DeferredActionRunnable instead.
        if (!walletActivity.isFinishing) {
            if (list != null && list.size > 0) {
                walletActivity.runOnUiThread(androidx.activity.d_2(walletActivity, 29))
                if (refresh) {
                    val iterator: Iterator<*> = list.iterator()
    
                    while (iterator.hasNext()) {
                        val localJsonBean = iterator.next() as LocalJsonBean
                        // A state-1 record is verified only when both its JSON and its token are
                        // non-empty. Each record in any other state starts `queryPurchasesAsync`,
                        // so two such records start two queries.
                        if (1 == localJsonBean.getState()) {
    
                            if (!TextUtils.isEmpty(localJsonBean.getJson()) && !TextUtils.isEmpty(
                                    localJsonBean.getToken()
                                )
                            ) {
                                GooglePayManager.verifyPurchase(localJsonBean.getJson(), localJsonBean.getToken())
                            }
    
                        } else {
                            GooglePayManager.queryPurchasesAsync()
                        }
                    }
                }
            } else {
                walletActivity.runOnUiThread(DeferredActionRunnable(walletActivity, 1))
            }
        }
    }

}

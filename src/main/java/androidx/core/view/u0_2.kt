package androidx.core.view

import android.app.Activity
import android.content.ContextWrapper
import android.content.DialogInterface
import android.widget.EditText
import app.adapter.OrderAdapter
import app.tasks.DispatchRunnable
import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.sollenix.salviaplus.api.resp.RecommendChatListResp
import com.sollenix.salviaplus.ui.activity.FailRechargeListActivity
import com.sollenix.salviaplus.ui.fragment.DivineFragment
import com.sollenix.salviaplus.ui.fragment.HomeFragment
import com.sollenix.salviaplus.util.googlepay.LocalJsonBean
import org.litepal.crud.callback.FindMultiCallback
import org.litepal.crud.callback.UpdateOrDeleteCallback

/**
 * Callback shared by several screens under the name its callers use; each caller uses it as one
 * of the interfaces below, and [kind] decides what [target] is. A kind with no case here does
 * nothing.
 */
class u0_2(val target: Any, val kind: Int) :
    FindMultiCallback<LocalJsonBean>,
    UpdateOrDeleteCallback,
    TabLayoutMediator.TabConfigurationStrategy,
    BaseQuickAdapter.OnItemClickListener,
    DialogInterface.OnClickListener {

    /** Kind 15: the locally kept failed purchases were read. */
    override fun onFinish(list: List<LocalJsonBean>) {
        if (kind == 15) {
            val activity = target as FailRechargeListActivity
            activity.dismissLoadingDialog()
            activity.runOnUiThread(DispatchRunnable(17, activity, list))
        }
    }

    /** Kind 17: a failed purchase was deleted; the list is read again. */
    override fun onFinish(rowsAffected: Int) {
        if (kind == 17) {
            val activity = (target as OrderAdapter).activity
            if (activity is FailRechargeListActivity && !activity.isFinishing) {
                activity.loadFailRecharges()
            }
        }
    }

    /** Kind 18: each divination tab shows the title of its page. */
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        if (kind == 18) {
            val titles = (target as DivineFragment).tabTitles
            if (titles != null && position < titles.size) {
                tab.text = titles[position]
            }
        }
    }

    /** Kind 19: a recommended advisor on Home opens its page. */
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        if (kind == 19) {
            val activity = (target as HomeFragment).activity ?: return
            val entity = adapter.getItem(position) as? RecommendChatListResp.RecommendChatEntity ?: return
            if (entity.uri.isNotEmpty()) {
                AppUtils.openDeepLink(activity, entity.uri)
            }
        }
    }

    /**
     * The positive button of a confirm dialog. Kind 21: leaving a page with unsent text is
     * confirmed, so the page closes. Kind 22: the under-age notice was read.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            21 -> {
                val input = target as EditText
                var context = input.context
                while (context !is Activity && context is ContextWrapper) {
                    context = context.baseContext
                }
                val activity = context as? Activity ?: return
                AppUtils.hideKeyboard(activity, input)
                activity.finish()
            }
            22 -> {
                dialog.dismiss()
            }
        }
    }
}

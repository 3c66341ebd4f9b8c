package listener

import android.content.Intent
import android.view.View
import com.sollenix.salviaplus.api.resp.TarotDetailResp
import com.sollenix.salviaplus.ui.activity.TarotDetailActivity
import com.sollenix.salviaplus.ui.activity.TarotSignActivity

/**
 * Click listener of the sign screen under the name its callers use; [kind] decides what [target]
 * and [data] are. A kind with no case here does nothing.
 */
class SignImageClickListener(val kind: Int, val target: Any, val data: Any?) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            1 -> {
                // Today's card opens its detail.
                val activity = target as TarotSignActivity
                val intent = Intent(activity, TarotDetailActivity::class.java)
                intent.putExtra("detail", data as TarotDetailResp)
                activity.startActivity(intent)
            }
        }
    }
}

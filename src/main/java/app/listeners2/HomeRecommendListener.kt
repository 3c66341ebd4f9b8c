package app.listeners2

import app.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.sollenix.salviaplus.api.resp.RecommendChatListResp
import com.sollenix.salviaplus.ui.fragment.HomeFragment

/**
 * Home tab: a tap on a category opens its link, and pulling to refresh reloads the recommend list
 * from its first page.
 */
class HomeRecommendListener(private val fragment: HomeFragment) :
    BaseQuickAdapter.OnItemClickListener, OnRefreshListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, position: Int) {
        val entity = adapter.getItem(position) as? RecommendChatListResp.ModelEntity ?: return
        val activity = fragment.activity ?: return
        if (entity.uri.isNotEmpty()) {
            AppUtils.openDeepLink(activity, entity.uri)
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        fragment.pageIndex = 0
        fragment.loadRecommendList()
    }
}

/*
 * Shows a pull-to-refresh vertical list of entries fetched for a typeId read from the fragment
 * arguments. onCreateView builds the binding by hand, and onActivityCreated attaches the adapter
 * and starts the first load. Refreshes go through ForwardingListener. loadTabs turns each element
 * of items into a DivineTabEntity and replaces the adapter's whole list.
 */
package com.sollenix.salviaplus.ui.fragment

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import api.ApiException2
import api.ApiObserver
import app.dispatch4.ForwardingListener
import app.ui.binding.RefreshRecyclerBinding
import com.bumptech.glide.Glide
import com.google.gson.JsonObject
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.DivineTabResp
import com.sollenix.salviaplus.entity.DivineTabEntity
import com.sollenix.salviaplus.ui.activity.BaseFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.common.DisplayUtils
import org.json.JSONObject
import ui.clicklisteners.MixedClickListener

class DivineListFragment : BaseFragment() {
    /**
     * This is assigned in onCreateView, so loadTabs must not run before the view exists.
     */
    private lateinit var binding: RefreshRecyclerBinding
    /**
     * This is set in onActivityCreated, and loadTabs skips updating the list while it is null.
     */
    var adapter: DivineTabAdapter? = null
    private val tabKey = "paizhenTab"
    /**
     * The value stays 0 until onActivityCreated reads the argument, so any earlier load asks for
     * type 0.
     */
    private var typeId = 0

    companion object {
        const val defaultCode = 0
    }

    /**根据 typeId 获取开运工具类别*/
    fun loadTabs() {
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // handlers may touch views directly.
        ApiClient(0).service.getSpreadLists(typeId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ApiObserver<Any>() {
                override fun onStart() {}
                override fun handleError(apiException2: ApiException2) {
                    // These checks drop callbacks that arrive after the fragment has detached or
                    // its activity has begun finishing; on failure the refresh stops as failed and
                    // the list is kept.
                    if (activity == null || activity!!.isFinishing) {
                        return
                    }
                    binding.refreshLayout.finishRefresh(false)
                }

                override fun handleResult(result: Any) {
                    val jsonObject = result as JsonObject
                    if (activity == null || activity!!.isFinishing) {
                        return
                    }
                    val buffer = jsonObject.toString()
                    // The org.json opt getters give defaults for missing fields, so a missing id
                    // reads as 0.
                    val jsonObject1 = JSONObject(buffer)
                    val list: ArrayList<DivineTabEntity> = ArrayList()
                    // Without an items key the list stays empty, and the adapter ends up cleared.
                    if (jsonObject1.has("items")) {
                        val items = jsonObject1.optJSONArray("items")
                        val len = items.length()
                        for (i in 0 until len) {
                            val jsonObject2 = items.optJSONObject(i)
                            val id = jsonObject2.optInt("id")
                            val title = jsonObject2.optString("title")
                            val method = jsonObject2.optString("method")
                            val icon = jsonObject2.optString("icon")
                            val introduce = jsonObject2.optString("introduce")
                            val cover = jsonObject2.optString("cover")
                            val entity = DivineTabEntity(id, title, method, icon, introduce, cover)
                            list.add(entity)
                        }
                    }
                    val resp = DivineTabResp(list)
                    // The refresh is reported as successful before the adapter is updated, even
                    // when the result is empty.
                    binding.refreshLayout.finishRefresh(true)
                    if (adapter != null) {
                        // Clearing and then adding replaces the list outright; old and new entries
                        // are never merged.
                        adapter!!.items.clear()
                        adapter!!.items.addAll(resp.items)
                        adapter!!.notifyDataSetChanged()
                    }
                }
            })
    }

    /**
     * The binding is assembled from the inflated tree, so the layout's root must be a
     * SmartRefreshLayout or the cast throws.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.refresh_recycler, container, false)
        // A missing recycler_list child throws an error that names the expected resource.
        val recyclerList = DisplayUtils.findChildViewById(R.id.recycler_list, view) as RecyclerView?
            ?: throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(R.id.recycler_list)))
        val refreshLayout = view as SmartRefreshLayout
        // The root is passed twice, once as the binding's root and once as its refresh layout.
        binding = RefreshRecyclerBinding(refreshLayout, recyclerList, refreshLayout)
        return refreshLayout
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // requireArguments throws when the fragment has no arguments, and a missing typeId key
        // yields 0.
        typeId = requireArguments().getInt("typeId")
        val context = requireContext()
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerList.layoutManager = layoutManager
        adapter = DivineTabAdapter(requireActivity(), tabKey)
        binding.recyclerList.adapter = adapter
        // The first load starts before the refresh listener is set, so it needs no pull gesture.
        loadTabs()
        binding.refreshLayout.setOnRefreshListener(ForwardingListener(this, 16))
    }

    class DivineTabViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverImage: ImageView = itemView.findViewById(R.id.cover_image)
        val iconImage: ImageView = itemView.findViewById(R.id.icon_image)
        val titleText: TextView = itemView.findViewById(R.id.title_text)
        val methodText: TextView = itemView.findViewById(R.id.method_text)
        val introduceText: TextView = itemView.findViewById(R.id.introduce_text)
    }

    /**
     * The adapter owns the list that loadTabs replaces as a whole; tag receives tabKey.
     */
    class DivineTabAdapter(activity: FragmentActivity, val tag: String) : RecyclerView.Adapter<DivineTabViewHolder>() {
        val activity: Activity = activity
        val items: ArrayList<DivineTabEntity> = ArrayList()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DivineTabViewHolder {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_divine_tab, parent, false)
            return DivineTabViewHolder(itemView)
        }

        override fun onBindViewHolder(holder: DivineTabViewHolder, position: Int) {
            val entity = items[position]
            // The icon request follows the activity's lifecycle, while the cover request uses the
            // application context and is not cleared when the activity is destroyed.
            Glide.with(activity)
                .load(entity.icon)
                .centerCrop()
                .into(holder.iconImage)
            Glide.with(activity.applicationContext)
                .load(entity.cover)
                .centerCrop()
                .into(holder.coverImage)
            holder.titleText.text = entity.title
            holder.methodText.text = entity.method
            holder.introduceText.text = entity.introduce
            // Each bind attaches a new listener that carries this adapter and the bound entity.
            holder.itemView.setOnClickListener(MixedClickListener(5, this, entity))
        }

        /**
         * The count reads the list directly, so every replacement of the list must be followed by
         * notifyDataSetChanged.
         */
        override fun getItemCount(): Int {
            return items.size
        }
    }
}

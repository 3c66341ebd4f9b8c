/*
 * Loads the country list once in initTracking, with the hot entries first, and records where each
 * letter's section starts. It then hands the list to CountryAdapter through filterByKeyword. The
 * activity and adapter share countries, hotCount and letterPositions, and letterPositions indexes
 * countries, so section titles and the letter bar line up only while the unfiltered list is shown.
 * inflateBinding must run before the other hooks because they use the views it assigns.
 */
package com.sollenix.salviaplus.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.DisplayUtils
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.entity.CountryCityEntity
import com.sollenix.salviaplus.ui.widget.MyLetterListView
import org.json.JSONException
import parser.ChatWelfareParser
import unnamed.DispatchHandler2
import java.util.Locale

/**
 * Country calling-code picker. Lists the "hot" countries (section ★) and then all countries by
 * letter from assets/countryCityCode.json; the side letter bar jumps to a section and the search
 * box filters by name or code. A tap returns RESULT_OK with the "areaCode" extra.
 */
class ChooseCityCodeActivity : NewBaseActivity() {

    /**
     * Assigned in inflateBinding; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var root: View
    lateinit var searchInput: EditText
    lateinit var recycler: RecyclerView
    lateinit var letterList: MyLetterListView

    var layoutManager: LinearLayoutManager? = null
    var adapter: CountryAdapter? = null

    /** First list position of each section letter ("★" for the hot countries). */
    val letterPositions = HashMap<String, Int>()

    /**
     * Hot entries take indexes 0 to hotCount - 1, followed by every entry parsed from "all".
     */
    private val countries = ArrayList<CountryCityEntity>()
    private var hotCount = 0

    override fun inflateBinding(): View {
        root = layoutInflater.inflate(R.layout.activity_choose_city_code, null, false)
        searchInput = root.findViewById<EditText>(R.id.et_search)!!
        recycler = root.findViewById<RecyclerView>(R.id.rv_country)!!
        letterList = root.findViewById<MyLetterListView>(R.id.letter_list)!!
        return root
    }

    override fun initTracking(bundle: Bundle?) {
        val json = DisplayUtils.readAssetText(this, "countryCityCode.json")
        // An empty read leaves countries and letterPositions empty, so the screen shows an empty
        // list with no sections.
        if (json.isEmpty()) return
        try {
            val hot = ChatWelfareParser.parse(json, "hot")
            // hotCount is set before "all" is parsed, so if that parse throws, the hot entries
            // stay and the count still matches them. If the hot parse throws, hotCount stays 0 and
            // nothing is added.
            hotCount = hot.size
            countries.addAll(hot)
            countries.addAll(ChatWelfareParser.parse(json, "all"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        if (hotCount > 0) letterPositions["★"] = 0
        // Records the first index of each non-empty letter after the hot block. For example, with
        // hotCount 5 and letters A, A, B from index 5, A maps to 5 and B maps to 7.
        for (i in hotCount until countries.size) {
            val letter = countries[i].index.uppercase(Locale.ROOT)
            if (letter.isNotEmpty() && !letterPositions.containsKey(letter)) {
                letterPositions[letter] = i
            }
        }
    }

    override fun initData() {
        layoutManager = LinearLayoutManager(this)
        recycler.layoutManager = layoutManager
        adapter = CountryAdapter()
        recycler.adapter = adapter
        filterByKeyword("")
    }

    override fun initListeners() {
        root.findViewById<View>(R.id.iv_back)?.setOnClickListener { finish() }
        root.findViewById<View>(R.id.iv_clear)?.setOnClickListener(ActivityClickListener(this, 0))
        letterList.setOnTouchingLetterChangedListener(DispatchHandler2(this, 0))
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                filterByKeyword(s?.toString() ?: "")
            }
        })
    }

    /**
     * Shows the countries whose name, short name or code contains [keyword]; an empty keyword
     * shows the whole sectioned list (and empties the search box) with the letter bar.
     */
    fun filterByKeyword(keyword: String) {
        val key = keyword.trim()
        val shown = if (key.isEmpty()) {
            // Clearing only when text remains stops a loop. Typing two spaces trims to an empty
            // key, setText("") fires afterTextChanged with "", and that second call finds the box
            // empty and sets nothing.
            if (searchInput.text.isNotEmpty()) searchInput.setText("")
            countries
        } else {
            val lower = key.lowercase(Locale.ROOT)
            // The hot countries are in the full list too, so a search looks in that list only.
            countries.subList(hotCount, countries.size).filter {
                // Names are lowered, but code is matched as stored against the lowered key, so a
                // key of 44 matches any code containing 44.
                it.cityName.lowercase(Locale.ROOT).contains(lower) ||
                    it.shortName.lowercase(Locale.ROOT).contains(lower) ||
                    it.code.contains(lower)
            }
        }
        // letterPositions indexes the full list, so the bar is hidden while the filtered rows
        // would not line up with it.
        letterList.visibility = if (key.isEmpty()) View.VISIBLE else View.GONE
        adapter?.setItems(shown, key.isEmpty())
    }

    fun selectCountry(entity: CountryCityEntity) {
        val data = Intent()
        data.putExtra("areaCode", entity.code)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * Rows of the list: a section title above the first country of each section (when not
     * filtering), then the country name and its +code.
     */
    inner class CountryAdapter : RecyclerView.Adapter<CountryAdapter.Holder>() {
        private val items = ArrayList<CountryCityEntity>()
        private var sectioned = true

        /**
         * Copies into its own list, so clearing items never empties countries when the full list
         * is passed in.
         */
        fun setItems(list: List<CountryCityEntity>, sectioned: Boolean) {
            items.clear()
            items.addAll(list)
            this.sectioned = sectioned
            notifyDataSetChanged()
        }

        private fun sectionTitle(position: Int): String? {
            if (!sectioned) return null
            // Row 0 heads the hot block, and other hot rows get no title. Past that block, a row
            // gets its letter only at that letter's first recorded position; with A first at 5,
            // row 5 shows A and row 6 shows none.
            if (position == 0 && hotCount > 0) return "★"
            if (position < hotCount) return null
            val letter = items[position].index.uppercase(Locale.ROOT)
            return if (letterPositions[letter] == position) letter else null
        }

        inner class Holder(row: LinearLayout) : RecyclerView.ViewHolder(row) {
            /**
             * The child order must match onCreateViewHolder, which adds the section view first and
             * the name second.
             */
            val section: TextView = row.getChildAt(0) as TextView
            val name: TextView = row.getChildAt(1) as TextView
        }

        /**
         * Converts dp to pixels and truncates, so 16 dp at density 2.0 gives 32 px.
         */
        private fun dp(value: Float): Int =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val row = LinearLayout(parent.context)
            row.orientation = LinearLayout.VERTICAL
            row.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            val section = TextView(parent.context)
            section.setPadding(dp(16f), dp(6f), dp(16f), dp(6f))
            section.setTextColor(Color.GRAY)
            row.addView(section)
            val name = TextView(parent.context)
            name.setPadding(dp(16f), dp(12f), dp(16f), dp(12f))
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            row.addView(name)
            return Holder(row)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val entity = items[position]
            val title = sectionTitle(position)
            // Visibility and text are both set on every bind because rows are recycled and would
            // otherwise keep an earlier row's title.
            holder.section.visibility = if (title == null) View.GONE else View.VISIBLE
            holder.section.text = title ?: ""
            holder.name.text = "${entity.cityName}  +${entity.code}"
            // The listener is replaced on each bind, so a recycled row selects the entity it now
            // shows.
            holder.name.setOnClickListener { selectCountry(entity) }
        }

        override fun getItemCount(): Int = items.size
    }
}

/*
 * Lets the user pick a brand from a list grouped by first letter, and returns the chosen id and
 * name to the caller as the activity result. The start function launches the screen for a result.
 * initData fetches the groups and, inside its map step, fills listState with header rows, side-bar
 * letters and header positions. renderState then shows that state. Touching the side bar scrolls
 * to a header position stored in listState, and tapping a non-header row finishes with RESULT_OK.
 */
package com.quarania.calistar.ui.live

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarania.calistar.R
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseHttp
import com.quarania.calistar.ui.live.adapter.LiveBrandSectionAdapter
import com.quarania.calistar.ui.live.model.LiveBrandListState
import com.quarania.calistar.ui.live.model.LiveGroupType
import com.quarania.calistar.utils.LocationHelper
import com.quarania.calistar.utils.SideIndexBar
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.setViewVisible
import com.uber.autodispose.autoDisposable
import kotlinx.android.synthetic.main.activity_live_brand.*
import org.jetbrains.anko.startActivityForResult

class LiveBrandActivity : BaseActivity() {

    companion object {
        const val KEY_LIVE_BRAND_ID = "brand_id"
        const val KEY_LIVE_BRAND_NAME = "brand_name"
        const val REQ_LIVE_BRAND = 0x1D3

        /**
         * The location string becomes a boolean extra that is true for only one exact value, and
         * initData uses it to choose between the two group lists.
         */
        fun start(context: Activity, location: String, tag: String, shopCategoryId: String) {
            context.startActivityForResult<LiveBrandActivity>(
                REQ_LIVE_BRAND,
                Pair("location", location == "本地"),
                Pair("tag", tag),
                Pair("id", shopCategoryId)
            )
        }
    }

    private val mAdapter: LiveBrandSectionAdapter = LiveBrandSectionAdapter()
    /**
     * Written in initData's map step and read by findLetterPosition when the side bar is touched.
     */
    private val listState = LiveBrandListState()

    override fun initView() {
        val linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            // Header rows ignore taps. The first row has an empty id, so it returns the fixed
            // fallback name instead of nameCn.
            if (!item.isHeader) {
                val data = Intent()
                data.putExtra(KEY_LIVE_BRAND_NAME, if (item.id.isEmpty()) "品牌" else item.nameCn)
                data.putExtra(KEY_LIVE_BRAND_ID, item.id)
                setResult(Activity.RESULT_OK, data)
                finish()
            }
        }

        sideBar.setOverlayTextView(tv_index)
        sideBar.setOnIndexChangedListener(object : SideIndexBar.OnIndexTouchedChangedListener {
            override fun onIndexChanged(index: String, position: Int) {
                // -1 means the letter has no recorded header, for example before the data has
                // loaded, and then the list does not scroll.
                val letterPosition = findLetterPosition(index)
                if (letterPosition != -1) {
                    linearLayoutManager.scrollToPositionWithOffset(letterPosition, 0)
                }
            }

        })
    }

    override fun getMultiStateReplaceView(): View {
        return recyclerView
    }

    override fun initData() {
        val location = intent.getBooleanExtra("location", false)
        val id = intent.getStringExtra("id")
        val tag = intent.getStringExtra("tag")
        Api.getLiveGroupType(LocationHelper.getCurrentPortId(), id, tag)
            .parseHttp()
            .map { bean ->
                val shopTypeList = bean.liveGroup.run {
                    if (location) liveGroupList else allLiveGroupList
                }
                val list = shopTypeList.toMutableList()
                // A row with an empty id is inserted at position 0, so it always comes first. The
                // click handler picks it out by that empty id.
                list.add(
                    0,
                    LiveGroupType("", "不限品牌", "", "", "品", "", 0, false)
                )
                var total = 0
                list.forEachIndexed { index, liveGroupType ->
                    liveGroupType.let { itBrandData ->
                        val firstLetter = itBrandData.firstLetter
                        // A header is added only the first time a letter is seen. Groups that
                        // share a letter stay under one header only if the source list keeps them
                        // next to each other.
                        if (!listState.indexPosition.containsKey(firstLetter)) {
                            // 有 Header 的情况下，先加 firstLetter 到 letterItems 再加 Header 到 items
                            listState.letterItems.add(firstLetter)
                            listState.items.add(LiveGroupType.createHeader(firstLetter))
                            // 然后将 Group 加入 items
                            listState.items.add(itBrandData)

                            // This stores the index in the source list, not the row in items. The
                            // pass below overwrites it.
                            listState.indexPosition[firstLetter] = index
                        } else {
                            listState.items.add(itBrandData)
                        }
                    }
                }

                // The second pass adds up dealerCount over every item, headers included, and
                // records each header's row in items. For letters A, A, B the items are [hA, a1,
                // a2, hB, b1], so A maps to 0 and B maps to 3.
                listState.items.forEachIndexed { i, item ->
                    total += item.dealerCount
                    // 记录每个标题的位置
                    if (item.isHeader) {
                        listState.indexPosition[item.firstLetter] = i
                    }
                }
                listState.totalNum = total.toString()
                listState
            }
            .doOnSubscribe {
                // The loading view appears as soon as the request is subscribed, and results
                // arrive on the main thread through toMain.
                showLoading()
            }
            .toMain()
            .autoDisposable(scopeProvider)
            .subscribe({
                // restoreView takes the loading or error view off the recycler view before the
                // list is drawn.
                restoreView()
                renderState(it)
            }, {
                showError(it.handlerErrorInfo())
            })
    }

    private fun renderState(state: LiveBrandListState) {
        tv_num.text = "${state.totalNum}个商家"
        mAdapter.setList(state.items)
        // The side bar becomes visible only after data arrives, so an index touch never happens
        // before the positions exist.
        sideBar.setViewVisible()
        sideBar.setIndexItems(state.letterItems)
    }

    private fun findLetterPosition(letter: String): Int {
        return listState.indexPosition[letter] ?: -1
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_live_brand
    }

    override fun getToolbarTitle(): String = "选择品牌"
}

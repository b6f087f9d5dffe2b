/*
 * Lets the user pick a shop brand from a list grouped by first letter, then returns the choice to
 * the calling activity. start() opens the screen for a result with REQ_LIVE_BRAND. initData()
 * fetches the brands and builds ShopBrandListState, which holds the rows, the section letters, the
 * header positions and the dealer total. renderState() then passes that state to the adapter and
 * the side bar. The click and side-bar listeners set up in initView read the same listState field,
 * so scrolling by letter only works once the load has filled it.
 */
package com.quarania.calistar.ui.shop

import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.shop.adapter.Brand4S
import com.quarania.calistar.ui.shop.adapter.ShopBrandSectionAdapter
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.setViewVisible
import com.uber.autodispose.AutoDispose

import io.reactivex.Single

import kotlinx.android.synthetic.main.activity_live_brand.*

import org.jetbrains.anko.startActivityForResult

class SelectShopBrandActivity : BaseActivity() {
    companion object {
        /**
         * Callers match this request code in onActivityResult, and the result carries the brand
         * name and id under the two keys below.
         */
        const val REQ_LIVE_BRAND = 0x1d3
        const val KEY_LIVE_BRAND_NAME = "brand_name"
        const val KEY_LIVE_BRAND_ID = "brand_id"
        fun start(context: Activity) {
            context.startActivityForResult<SelectShopBrandActivity>(REQ_LIVE_BRAND)
        }
    }

    private val mAdapter = ShopBrandSectionAdapter()
    private val listState = ShopBrandListState()

    override fun initView() {

        val linearLayoutManager = LinearLayoutManager(this);
        recyclerView.layoutManager =linearLayoutManager /* set the layout manager */
        recyclerView.adapter  = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            //标题不触发点击事件
            if (item.isHeader) return@setOnItemClickListener
            val intent = Intent()
            // The default entry built in initData has an empty id, so picking it returns a fixed
            // generic label instead of a display name, along with the empty id.
            intent.putExtra(KEY_LIVE_BRAND_NAME, if (item.data_id.isEmpty()) "品牌" else item.data_name_cn)
            intent.putExtra(KEY_LIVE_BRAND_ID, item.data_id)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        sideBar.setOverlayTextView(tv_index)
        // A result of -1 means the letter has no section, so the list does not move. Otherwise
        // offset 0 puts that section's header at the top.
        sideBar.setOnIndexChangedListener { index, position ->
            val fromIndex = findLetterPosition(index)
            if (fromIndex != -1) {
                linearLayoutManager.scrollToPositionWithOffset(fromIndex, 0)
            }
        }
    }

    override fun getMultiStateReplaceView(): View = recyclerView

    override fun initData() {
        // A failed response becomes an MxHttpException whose text comes from the JSON error body's
        // message, or a fallback when that message is null, or a network-error text when there is
        // no error body. A successful response with no body becomes an empty list.
        Api.getShopBrand(null).flatMap {
            if (it.isSuccessful) {
                Single.just(it.body() ?: listOf<Brand4S>())
            } else {
                val error = it.errorBody()?.string()
                        ?: return@flatMap Single.error<List<Brand4S>>(MxHttpException("网络异常"))
                val errorBody = Gson().fromJson(error, ErrorBody::class.java)
                Single.error<List<Brand4S>>(MxHttpException(errorBody.message
                        ?: "出错了"))
            }
        }.map {
            val brands = it.toMutableList()
            // This default "any brand" entry has an empty id and is put first, so its letter
            // section comes first.
            val defaultBrand = Brand4S(0, "品", "", "", "不限品牌", false)
            brands.add(0, defaultBrand)
            // A header row is inserted only the first time a letter appears, and that letter is
            // added to the side-bar letters. Any later brand with the same letter is appended
            // after it.
            for ((index, item) in brands.withIndex()) {
                val letter = item.data_first_letter
                if (!listState.indexPosition.containsKey(letter)) {
                    listState.letterItems.add(letter)
                    listState.items.add(Brand4S.createHeader(letter))
                    listState.items.add(item)
                    //把这个字母所在的位置记录
                    listState.indexPosition[letter] = index
                } else {
                    //说明已经有这个字母了
                    listState.items.add(item)
                }
            }
            var num = 0
            // This pass replaces the brand-list indexes saved above with each header's index in
            // items, which is what scrolling needs. For example, the default plus A1, A2, B1 gives
            // [hdr, default, hdrA, A1, A2, hdrB, B1], so A maps to 2 and B to 5.
            listState.items.forEachIndexed { index, brand4S ->
                num += brand4S.data_dealer_count

                if (brand4S.isHeader) {
                    listState.indexPosition[brand4S.data_first_letter] = index
                }
            }
            // The total shown above the list is the sum of data_dealer_count over every row in
            // items.
            listState.totalNum = num.toString()
            return@map listState
        }.doOnSubscribe {
            showLoading()
        }.toMain().`as`(AutoDispose.autoDisposable<ShopBrandListState>(scopeProvider)).subscribe({
            restoreView()
            renderState(it)
        }, {
            showError(handlerErrorInfo(it))
        })
    }

    private fun renderState(state: ShopBrandListState) {
        tv_num.text ="${state.totalNum}个商家"
        mAdapter.setList( state.items)
        sideBar.setViewVisible()
        sideBar.setIndexItems(state.letterItems)
    }

    private fun findLetterPosition(letter: String): Int = listState.indexPosition[letter] ?: -1

    override fun getLayoutId(): Int =  R.layout.activity_live_brand

    override fun getToolbarTitle(): String? = "选择品牌"
}

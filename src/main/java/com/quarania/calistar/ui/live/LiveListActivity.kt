/*
 * An Android screen lists live streams for one category, filtered by port, search keywords and,
 * for group categories, region and brand. The start method packs extras that obtainViewModel reads
 * into tag and categoryId params, and initView then adds portId and wires up search and the filter
 * bar. Each filter change writes into the view model's params map and then reloads the list. The
 * brand picker's answer comes back through onActivityResult, which sets the group param.
 */
package com.quarania.calistar.ui.live

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import android.widget.ImageView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.model.SimpleLive
import com.quarania.calistar.ui.live.adapter.LiveAdapterLarge
import com.quarania.calistar.ui.source.ScreenSimpleSelectDialog
import com.quarania.calistar.utils.LocationHelper
import com.jakewharton.rxbinding3.widget.textChanges
import com.mx.draberex.ext.RxSchedulers
import com.mx.draberex.ext.drawable
import com.mx.draberex.ui.list.BaseListActivity
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.uber.autodispose.AutoDispose

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_live_list.*

import org.jetbrains.anko.startActivity

import razerdp.basepopup.BasePopupWindow

class LiveListActivity : BaseListActivity<SimpleLive, LiveTabListViewModel>() {

    companion object{
        fun start(context: Context, isGroup: String, tag: String, shopCategoryId: String){
            // Only the exact string "1" turns the filter bar on; any other value, including an
            // empty string, hides it.
            context.startActivity<LiveListActivity>("isGroup" to (isGroup=="1"), "tag" to tag, "id" to shopCategoryId)
        }
    }

    /**
     * Stops a second location popup from opening while one is showing; the popup's dismiss
     * listener clears it.
     */
    var showSelectLocation = false
    /**
     * The region label shown in the bar; "本地" keeps the portId param and the other option removes
     * it.
     */
    var selectLocation = "本地"

    override fun getToolbarTitle(): String {
        return LocationHelper.currentPortName
    }

    override fun initView() {
        super.initView()
        initSearch()
        val isGroup = intent.getBooleanExtra("isGroup", false)
        val tag = intent.getStringExtra("tag")?: ""
        val id = intent.getStringExtra("id")?: ""
        // Setting portId here makes the first load local, matching the initial selectLocation.
        mViewModel.putParams("portId" to LocationHelper.getCurrentPortId())
        if(isGroup){
            layout_screen.setViewVisible()
            tv_location.text = selectLocation
            btn_location.setOnClickListener{
                if (!showSelectLocation){
                    showSelectLocation = true
                    tv_location.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable(R.drawable.ic_pop_up_red), null)
                    ScreenSimpleSelectDialog(this, listOf("本地", "全国"), selectLocation, {
                        // Picking the label already selected does nothing, so there is no extra
                        // reload.
                        if(it != selectLocation){
                            selectLocation = it
                            tv_location.text = selectLocation
                            if(it=="本地"){
                                mViewModel.putParams("portId" to LocationHelper.getCurrentPortId())
                            } else {
                                mViewModel.params.remove("portId")
                            }
                            // The brand picker is opened with the current region, so a brand
                            // picked under the old region is dropped and its label reset.
                            mViewModel.params.remove("group")
                            tv_brand.text = "品牌"
                            initData()
                        }
                    })
                            .setAlignBackground(true)
                            .setOutSideTouchable(true)
                            .setOnDismissListener(object : BasePopupWindow.OnDismissListener(){
                                override fun onDismiss() {
                                    // Restores the down arrow and releases the guard, so the next
                                    // tap can open the popup again.
                                    showSelectLocation = false
                                    tv_location.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable(R.drawable.ic_pop_down_red), null)
                                }
                            })
                            .showPopupWindow(btn_location)
                }
            }
            btn_brand.setOnClickListener{
                // The picker gets the region, tag and category id, and its result arrives in
                // onActivityResult.
                LiveBrandActivity.start(this, selectLocation, tag, id)
            }
        } else {
            layout_screen.setViewGone()
        }
    }

    private fun initSearch(){
        val btnClear = findViewById<ImageView>(R.id.btn_clear)
        et_search.setOnEditorActionListener { _, actionId, _ ->
            if(actionId == EditorInfo.IME_ACTION_SEARCH){
                val search = et_search.text.toString()
                // An empty query only shows a toast, and any earlier keywords param stays in force
                // without a reload.
                if(search.isEmpty()){
                    ToastUtils.showShort("请输入搜索关键词")
                    return@setOnEditorActionListener true
                } else {
                    mViewModel.putParams("keywords" to search)
                }
                mViewModel.refreshData(false)
                return@setOnEditorActionListener true
            }
            false
        }
        btnClear.setOnClickListener{
            et_search.setText(null)
            // Keywords is set to an empty string rather than removed from the params.
            mViewModel.putParams("keywords" to "")
            mViewModel.refreshData(false)
        }

        // This stream only toggles the clear button. skipInitialValue ignores the first emission,
        // and after the 300 ms debounce the value is handled on the UI thread, so the button
        // follows typing with a short lag.
        et_search.textChanges()
                .skipInitialValue()
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(RxSchedulers.ui)
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe {
                    if(TextUtils.isEmpty(it)){
                        btnClear.setViewGone()
                    } else {
                        btnClear.setViewVisible()
                    }
                }
    }

    override fun obtainViewModel(): LiveTabListViewModel {
        val tag = intent.getStringExtra("tag")?: ""
        val id = intent.getStringExtra("id")?: ""
        // Runs before initView adds portId, so tag and categoryId are in the params from the
        // start.
        return obtainViewModel(LiveTabListViewModel::class.java).apply { putParams("tag" to tag, "categoryId" to id) }
    }

    override fun obtainAdapter(): BaseQuickAdapter<SimpleLive, out BaseViewHolder> {
        val adapter = LiveAdapterLarge()
        adapter.setOnItemClickListener { _, _, position ->
            val live = adapter.getItem(position)
            // Opens the player with the id of the tapped row's stream.
            LivePlayActivity.start(this, live.id)
        }
        return adapter
    }

    override fun getLayoutId(): Int = R.layout.activity_live_list

    /**
     * 选择品牌回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code must match the one used to launch the brand picker; a result carrying any
        // other code or a cancel leaves the brand filter unchanged.
        if(requestCode == LiveBrandActivity.REQ_LIVE_BRAND && resultCode == Activity.RESULT_OK){
            // A null intent is ignored. Missing extras become empty strings, which leaves a blank
            // brand label and an empty group param.
            if(data != null){
                val brand = data.getStringExtra("brand_name")?: ""
                val id = data.getStringExtra("brand_id")?: ""
                tv_brand.text = brand
                mViewModel.putParams("group" to id)
                initData()
            }
        }
    }

}

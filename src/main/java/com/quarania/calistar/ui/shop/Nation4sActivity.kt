/*
 * Shows a searchable, paged list of 4S shops with city and brand filters, plus a header with the
 * nationwide shop count. Each filter is kept as a string entry in the view model's params through
 * putParams, and that map is what Nation4sViewModel.getList reads. Keyword changes call
 * refreshData(false), while city and brand changes call initData once the picker returns its
 * result to onActivityResult. The header count is requested once in initView and does not change
 * when filters change.
 */
package com.quarania.calistar.ui.shop

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.quarania.calistar.R
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseHttp
import com.quarania.calistar.ui.home.SelectCityActivity
import com.quarania.calistar.ui.shop.adapter.Simple4s
import com.quarania.calistar.ui.shop.adapter.Simple4sAdapter
import com.jakewharton.rxbinding3.widget.textChanges
import com.mx.draberex.ext.RxSchedulers
import com.mx.draberex.ext.click
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.list.BaseListActivity
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.uber.autodispose.AutoDispose

import java.util.concurrent.TimeUnit

class Nation4sActivity : BaseListActivity<Simple4s, Nation4sViewModel>() {

    override fun initView() {
        super.initView()
        initSearch()
        initNum()
        // The city picker's choice comes back through onActivityResult under
        // SelectCityActivity.REQ_SELECT_CITY.
        findViewById<LinearLayout>(R.id.btn_location).click(scopeProvider) {
            SelectCityActivity.start(this, true)
        }
        findViewById<LinearLayout>(R.id.btn_brand).click(scopeProvider) {
            SelectShopBrandActivity.start(this)
        }
    }

    override fun getToolbarTitle(): String? {
        return "全国4S店"
    }

    private fun initNum() {
        // The count is fetched with a null argument, so it does not follow the selected filters.
        // On failure the label keeps its layout text.
        Api.getShopListBanner(null)
            .parseHttp()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                findViewById<TextView>(R.id.tv_4s_num).text = "全国4S店总计：${it.data_shop_count}家"
            }, {

            })
    }

    /**
     * 搜索功能
     */
    private fun initSearch() {
        val etSearch = findViewById<EditText>(R.id.et_search)
        // Only the keyboard's search action is handled. Returning true consumes it, and false
        // leaves any other action to the default handling.
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val keyword = etSearch.text.toString()
                // An empty keyword leaves the params untouched, so the previous search stays in
                // effect. A keyword of only spaces is not empty and is still sent.
                if (keyword.isEmpty()) {
                    ToastUtils.showShort("请输入搜索关键词")
                    return@setOnEditorActionListener true
                }
                //获取搜索结果
                mViewModel.putParams("keywords" to keyword)
                mViewModel.refreshData(false)
                KeyboardUtils.hideSoftInput(this)
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        val btnClear = findViewById<ImageView>(R.id.btn_clear)
        // Clearing stores "" for keywords rather than removing the key, so the view model passes
        // an empty string instead of null.
        btnClear.setOnClickListener {
            etSearch.text = null
            mViewModel.putParams("keywords" to "")
            mViewModel.refreshData(false)
            KeyboardUtils.hideSoftInput(this)
        }
        // skipInitialValue keeps the current text from firing at subscription. After typing stops,
        // the clear button shows or hides 300 ms later. observeOn moves the result back to the UI
        // thread, because debounce emits on RxJava's computation scheduler by default.
        etSearch.textChanges()
            .skipInitialValue()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(RxSchedulers.ui)
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                if (TextUtils.isEmpty(it)) {
                    btnClear.setViewGone()
                } else {
                    btnClear.setViewVisible()
                }
            }
    }


    override fun obtainViewModel(): Nation4sViewModel {
        return ViewModelProvider(this).get(Nation4sViewModel::class.java).apply {
            renderMultiState(this)
            renderDialogState(this)
        }
    }

    override fun obtainAdapter(): BaseQuickAdapter<Simple4s, out BaseViewHolder> {
        return Simple4sAdapter().apply {
            // The tapped position is mapped to its Simple4s, and its data_id opens the shop detail
            // screen.
            setOnItemClickListener { _, _, position ->
                val item = getItem(position)
                ShopActivity.start(this@Nation4sActivity, item.data_id)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_nation4s
    }


    /**
     * 查询完城市过后获取portId
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results, or results without data, leave every filter and label unchanged.
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The city picker and the brand picker are started in initView through their start
            // functions, which pass these request codes.
            if (requestCode == SelectCityActivity.REQ_SELECT_CITY) {
                val cityName = data.getStringExtra("cityName")
                val portId = data.getStringExtra("portId")
                findViewById<TextView>(R.id.tv_location).text = cityName

                // Choosing "全国" stores an empty port, so the list is reloaded without a city
                // value.
                if (cityName == "全国") {
                    mViewModel.putParams("port" to "")
                    initData()
                } else {
                    // If the picker returned a city name but no portId, the id is looked up by
                    // name first. The server's city name replaces the label, and the list reloads
                    // only after that lookup succeeds. A failed lookup shows an error dialog and
                    // leaves the port param unchanged.
                    if (portId.isNullOrEmpty()) {
                        Api.getPortId(cityName!!)
                            .parseHttp()
                            .toMain()
                            .doOnSubscribe { showLoadingDialog() }
                            .`as`(AutoDispose.autoDisposable(scopeProvider))
                            .subscribe({
                                dismissDialog()
                                findViewById<TextView>(R.id.tv_location).text = it.city
                                mViewModel.putParams("port" to it.portId)
                                initData()
                            }, {
                                showErrorDialog(handlerErrorInfo(it))
                            })
                    } else {
                        mViewModel.putParams("port" to portId)
                        initData()
                    }
                }
            }else if (requestCode == SelectShopBrandActivity.REQ_LIVE_BRAND){
                val brandName = data.getStringExtra("brand_name")
                val brandId = data.getStringExtra("brand_id")
                // An empty brand_id resets the label to "品牌" and stores an empty brand. Otherwise
                // the label shows brand_name and the param holds brand_id.
                if (brandId.isNullOrEmpty()){
                    findViewById<TextView>(R.id.tv_brand).text = "品牌"
                    mViewModel.putParams("brand" to "")
                }else{
                    findViewById<TextView>(R.id.tv_brand).text = brandName
                    mViewModel.putParams("brand" to brandId)
                }
                // The list reloads in both brand cases, so resetting the brand also refreshes the
                // list.
                initData()
            }
        }
    }
}

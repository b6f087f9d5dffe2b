/*
 * Shows a bottom sheet that picks a deal center in three steps: province, then city, then center,
 * all in one RecyclerView. Each of the three tabs swaps in its own adapter, and each adapter keeps
 * its list and its selectItem between swaps. A click on a province or city item stores the
 * selection, moves to the next tab and loads that tab's list from Api. A click on a center passes
 * the stored province, city and clicked center to selectListener and closes the dialog. All three
 * loaders share one progress view and one list view, so the last request to finish decides what is
 * shown.
 */
package com.quarania.calistar.ui.source

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.source.adapter.CenterAdapter
import com.quarania.calistar.ui.source.adapter.CityAdapter
import com.quarania.calistar.ui.source.adapter.DealCenter
import com.quarania.calistar.ui.source.adapter.DealCity
import com.quarania.calistar.ui.source.adapter.DealProvince
import com.quarania.calistar.ui.source.adapter.ProvinceAdapter
import com.mx.draberex.ext.click
import com.mx.draberex.ext.color
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseBottomDialog
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewInvisible
import com.mx.draberex.utils.setViewVisible
import com.uber.autodispose.autoDispose

import io.reactivex.Single

import kotlinx.android.synthetic.main.dialog_select_deal_center.*

class DealCenterDialog(private val selectListener: ((DealProvince, DealCity, DealCenter) -> Unit)? = null) :
    BaseBottomDialog() {

    // These adapters are fields, so the current province and city selection lives in them and
    // survives tab switches; the tab guards and the final callback read it from here.
    private val provinceAdapter = ProvinceAdapter()
    private val cityAdapter = CityAdapter()
    private val centerAdapter = CenterAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_select_deal_center, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A single list serves all three tabs; the startSelect methods swap its adapter instead of
        // holding three lists.
        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        tv_province.click(scopeProvider) {
            // 开始选择省份
            startSelectProvince()
        }

        tv_city.click(scopeProvider) {
            // City data is loaded only from a province click, so without a chosen province the
            // city tab would show an empty or stale list.
            if (provinceAdapter.selectItem == null) {
                ToastUtils.showShort("请选择省份")
                return@click
            }

            // 开始选择城市
            startSelectCity()
        }

        tv_center.click(scopeProvider) {
            // The center tab needs both a province and a city, because a center click reads both
            // selections with !!.
            if (provinceAdapter.selectItem == null) {
                ToastUtils.showShort("请选择省份")
                return@click
            }

            if (cityAdapter.selectItem == null) {
                ToastUtils.showShort("请选择城市")
                return@click
            }

            // 开始选择交易中心
            startSelectCenter()
        }

        // 默认加载省份列表
        startSelectProvince()
        // The province adapter is attached by startSelectProvince first, so the loaded list has a
        // place to appear.
        loadProvinceList()

        // 省份点击监听
        provinceAdapter.setOnItemClickListener { _, _, position ->
            val province = provinceAdapter.getItem(position)
            // The tab label is set here because startSelectProvince has not run yet;
            // startSelectCity next restyles the province tab but does not change its text.
            tv_province.text = province.data_province

            // 选择省份，切换到选择城市
            provinceAdapter.setSelectProvince(province)
            // Switches the tab before loading, so the city list is visible while the request runs.
            // The old city is cleared, so the center tab waits for a city of this province.
            cityAdapter.selectItem = null
            startSelectCity()

            loadCityList(province)
        }

        cityAdapter.setOnItemClickListener { _, _, position ->
            val city = cityAdapter.getItem(position)
            // The center list is loaded only after the tab switch, so the center adapter shows its
            // old list until the new request subscribes and hides the list.
            tv_city.text = city.data_city

            // 选择城市，切换到选择交易中心
            cityAdapter.setSelectCity(city)
            startSelectCenter()

            // provinceAdapter.selectItem is passed as nullable, but a city is clickable only after
            // a province click set it.
            loadCenterList(provinceAdapter.selectItem, city)
        }

        centerAdapter.setOnItemClickListener { _, _, position ->
            val center = centerAdapter.getItem(position)

            // This is reached only through the center tab, which the guards open only once a
            // province and a city are set, so both !! reads have values; with no listener the
            // dialog still closes.
            selectListener?.invoke(
                provinceAdapter.selectItem!!,
                cityAdapter.selectItem!!,
                center
            )

            // The dialog is dismissed after the callback, whether or not a listener was given.
            dismiss()
        }
    }

    // Requests the cities of one province, turns any failure into an MxHttpException, marks the
    // first city of each letter, and shows the result in cityAdapter.
    private fun loadCityList(province: DealProvince) {
        Api.getOrderCity(province.data_province)
                .flatMap {
                    // A successful response with no body counts as an empty list, not an error.
                    val dataList = if (it.isSuccessful) {
                        Single.just(it.body() ?: emptyList<DealCity>())
                    } else {
                        // With no error body the fallback message is used; otherwise the body is
                        // read as JSON into ErrorBody, and the fallback is used again if it has no
                        // message.
                        val errorBody = it.errorBody()?.string() ?: return@flatMap Single.error<List<DealCity>>(MxHttpException("网络异常"))
                        val body = Gson().fromJson(errorBody, ErrorBody::class.java)
                        return@flatMap Single.error<List<DealCity>>(MxHttpException(body.message ?: "出错了"))
                    }

                    return@flatMap dataList
                }
                .map {
                    // Only the first city of each first letter in list order gets showFirst =
                    // true; for letters A, A, B the flags come out true, false, true. A letter
                    // that comes back after a different one does not get a second header.
                    val cache = HashSet<String>()

                    for (city in it) {
                        if (cache.contains(city.data_city_first_letter)) {
                            city.showFirst = false
                        } else {
                            cache.add(city.data_city_first_letter)
                            city.showFirst = true
                        }
                    }

                    it
                }
                .toMain()
                .doOnSubscribe {
                    // The spinner replaces the list while the request runs; both result branches
                    // below undo this.
                    loading_progress.setViewVisible()
                    recyclerView.setViewGone()
                }
                .autoDispose(scopeProvider)
                .subscribe({
                    loading_progress.setViewGone()
                    recyclerView.setViewVisible()
                    // setList replaces the whole list, so cities of a province chosen earlier do
                    // not stay.
                    cityAdapter.setList(it)
                }, {
                    loading_progress.setViewGone()
                    recyclerView.setViewVisible()
                    // On failure the list is emptied so the old province's cities are not shown as
                    // if they were current, and the error text goes to a toast.
                    cityAdapter.setList(emptyList())
                    ToastUtils.showShort(it.handlerErrorInfo())
                })
    }

    // Mirrors loadCityList for provinces, using data_province_first_letter to decide which items
    // show their letter.
    private fun loadProvinceList() {
        Api.getOrderProvince()
                .flatMap {
                    val dataList = if (it.isSuccessful) {
                        Single.just(it.body() ?: emptyList<DealProvince>())
                    } else {
                        val errorBody = it.errorBody()?.string() ?: return@flatMap Single.error<List<DealProvince>>(MxHttpException("网络异常"))
                        val body = Gson().fromJson(errorBody, ErrorBody::class.java)
                        return@flatMap Single.error<List<DealProvince>>(MxHttpException(body.message ?: "出错了"))
                    }

                    return@flatMap dataList
                }
                .map {
                    val cache = HashSet<String>()

                    for (city in it) {
                        if (cache.contains(city.data_province_first_letter)) {
                            city.showFirst = false
                        } else {
                            cache.add(city.data_province_first_letter)
                            city.showFirst = true
                        }
                    }

                    it
                }
                .toMain()
                .doOnSubscribe {
                    loading_progress.setViewVisible()
                    recyclerView.setViewGone()
                }
                .autoDispose(scopeProvider)
                .subscribe({
                    loading_progress.setViewGone()
                    recyclerView.setViewVisible()
                    provinceAdapter.setList(it)
                }, {
                    loading_progress.setViewGone()
                    recyclerView.setViewVisible()
                    provinceAdapter.setList(emptyList())
                    ToastUtils.showShort(it.handlerErrorInfo())
                })
    }

    // Unlike the other two loaders, center results get no letter grouping; they go to
    // centerAdapter exactly as the server sends them.
    private fun loadCenterList(province: DealProvince?, city: DealCity?) {
        // A null province or city is passed on to Api as null; the city click always passes a
        // non-null city.
        Api.getOrderDealCenter(province?.data_province, city?.data_city)
                .flatMap {
                    val dataList = if (it.isSuccessful) {
                        Single.just(it.body() ?: emptyList<DealCenter>())
                    } else {
                        val errorBody = it.errorBody()?.string() ?: return@flatMap Single.error<List<DealCenter>>(MxHttpException("网络异常"))
                        val body = Gson().fromJson(errorBody, ErrorBody::class.java)
                        return@flatMap Single.error<List<DealCenter>>(MxHttpException(body.message ?: "出错了"))
                    }

                    return@flatMap dataList
                }
                .toMain()
                .doOnSubscribe {
                    loading_progress.setViewVisible()
                    recyclerView.setViewGone()
                }
                .autoDispose(scopeProvider)
                .subscribe({
                    loading_progress.setViewGone()
                    recyclerView.setViewVisible()
                    centerAdapter.setList(it)
                }, {
                    loading_progress.setViewGone()
                    recyclerView.setViewVisible()
                    centerAdapter.setList(emptyList())
                    ToastUtils.showShort(it.handlerErrorInfo())
                })
    }

    // Highlights the province tab, dims the other two and puts the province list in the shared
    // view; any current selections are kept.
    private fun startSelectProvince() {
        // 省份文字颜色为主题色
        // 底部线条为显示
        tv_province.text = provinceAdapter.selectItem?.data_province ?: "省份"
        tv_province.setTextColor(color(R.color.colorPrimary))
        line_province.setViewVisible()

        // 城市文字颜色为黑色
        // 底部线条为隐藏
        tv_city.text = "城市"
        // The city label is reset to its placeholder even when a city is still selected;
        // startSelectCity shows that city again from cityAdapter.selectItem.
        tv_city.setTextColor(color(R.color.black_33))
        line_city.setViewInvisible()

        // 交易中心为黑色
        // 底部线条隐藏
        tv_center.setTextColor(color(R.color.black_33))
        line_center.setViewInvisible()

        recyclerView.adapter = provinceAdapter
    }

    // Highlights the city tab and shows the city list; the city label is rebuilt from the stored
    // selection, so after a new province it shows the placeholder.
    private fun startSelectCity() {
        // 省份文字变为黑色
        // 隐藏底部线条
        tv_province.setTextColor(color(R.color.black_33))
        line_province.setViewInvisible()

        // 城市文字为主题色
        // 显示底部线条
        tv_city.text = cityAdapter.selectItem?.data_city ?: "城市"
        tv_city.setTextColor(color(R.color.colorPrimary))
        line_city.setViewVisible()

        // 交易中心为黑色
        // 底部线条隐藏
        tv_center.setTextColor(color(R.color.black_33))
        line_center.setViewInvisible()

        recyclerView.adapter = cityAdapter
    }

    // Only colors, underlines and the adapter change here; no label text is touched, so the
    // province and city labels keep what the clicks set.
    private fun startSelectCenter() {
        // 省份文字变为黑色
        // 隐藏底部线条
        tv_province.setTextColor(color(R.color.black_33))
        line_province.setViewInvisible()

        // 城市文字为黑色
        // 隐藏底部线条
        tv_city.setTextColor(color(R.color.black_33))
        line_city.setViewInvisible()

        // 交易中心为主题色
        // 显示底部线条
        tv_center.setTextColor(color(R.color.colorPrimary))
        line_center.setViewVisible()

        recyclerView.adapter = centerAdapter
    }

    // Opens the sheet fully once it is on screen, so the list is not cut off at the sheet's
    // default height.
    override fun onStart() {
        super.onStart()

        //获取dialog。
        val sheetDialog = dialog!!
        //获取到底层视图
        val parent = sheetDialog.findViewById<View>(R.id.design_bottom_sheet)
        //这个方法获取可操作它的BottomSheetBehavior。
        val behavior = BottomSheetBehavior.from(parent)
        // The state is set in onStart because the design_bottom_sheet container exists inside the
        // dialog by then; BottomSheetBehavior.from throws if that view has no behavior attached.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

}

/*
 * Runs a home screen whose list header shows a banner, shortcut buttons, a horizontal brand row
 * and a horizontal live row. The header data comes from a two-step load that first resolves the
 * current city to a port and then fetches home data for that port. City and port are kept in
 * shared LocationHelper fields, and the location handlers, the city dialogs, the city picker
 * result and the load chain all read and write them. initData either loads at once with a stored
 * city or waits for the first location answer, and it requests a location one second later in both
 * cases. Pull-to-refresh reruns the load, and load-more asks the view model for the next page.
 */
package com.quarania.calistar.ui.home

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.quarania.calistar.R
import com.quarania.calistar.event.LocationEvent
import com.quarania.calistar.model.CommonPort
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.model.Homebean
import com.quarania.calistar.model.SimpleLive
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.article.ArticleActivity
import com.quarania.calistar.ui.circle.BaseMomentListFragment
import com.quarania.calistar.ui.circle.adapter.Moment
import com.quarania.calistar.ui.home.adapter.HomeBrand
import com.quarania.calistar.ui.home.adapter.HomeBrandAdapter
import com.quarania.calistar.ui.home.banner.HomeBannerImageLoader
import com.quarania.calistar.ui.live.LivePlayActivity
import com.quarania.calistar.ui.live.adapter.LiveAdapter
import com.quarania.calistar.ui.sale.GroupSaleActivity
import com.quarania.calistar.ui.search.SearchActivity
import com.quarania.calistar.ui.shop.Local4sActivity
import com.quarania.calistar.ui.source.SourceListActivity
import com.quarania.calistar.utils.LocationHelper
import com.quarania.calistar.utils.LocationResult
import com.quarania.calistar.utils.showTipDialog
import com.kongzue.dialog.v3.CustomDialog
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.click
import com.mx.draberex.ext.loadMores
import com.mx.draberex.ext.refreshes
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.google.gson.Gson
import com.youth.banner.Banner
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.Single
import org.jetbrains.anko.runOnUiThread

/**
 * Every subscription here goes through AutoDispose with scopeProvider, so each one ends when that
 * scope ends.
 */
class HomeMomentListFragment : BaseMomentListFragment<HomeMomentListViewModel>() {

    /**
     * These three header views stay null until initHeader runs, and the null-safe calls elsewhere
     * skip them until then.
     */
    private var banner: Banner? = null
    private var layoutBrand: LinearLayout? = null
    private var layoutLive: LinearLayout? = null

    /**
     * The adapters belong to the fragment and are attached to the header's recyclers in
     * initHeader.
     */
    private val imageLoader = HomeBannerImageLoader()
    private val brandAdapter = HomeBrandAdapter()
    private val liveAdapter = LiveAdapter()

    override fun initView(parentView: View) {
        super.initView(parentView)
        // The placeholder view is sized to the real status bar height so the content below it
        // starts under the status bar.
        val fakeView = parentView.findViewById<View>(R.id.fake_status_bar)
        val statusBarHeight = ImmersionBar.getStatusBarHeight(requireActivity())
        fakeView.layoutParams.height = statusBarHeight
    }

    override fun initRefreshLayout() {
        // Overscroll drag and bounce are switched off so the list only moves through the refresh
        // and load-more gestures.
        mRefreshLayout.setEnableOverScrollDrag(false)
        mRefreshLayout.setEnableOverScrollBounce(false)
        // A refresh gesture reloads the header data with refresh set, so the pull indicator is
        // finished instead of showing the loading view.
        mRefreshLayout.refreshes()
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe {
                    onStartRefresh()
                    loadHomeData(true)
                }
        // Load-more only pages the moment list through the view model, and the header data is not
        // reloaded.
        mRefreshLayout.loadMores()
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe { mViewModel.getNextPage() }
    }

    override fun obtainViewModel(): HomeMomentListViewModel {
        // The view model is scoped to this fragment, and its multi-state and dialog rendering are
        // wired before it is handed to the base class.
        val viewModel = ViewModelProvider(this).get(HomeMomentListViewModel::class.java)
        renderMultiState(viewModel)
        renderDialogState(viewModel)
        return viewModel
    }

    override fun obtainAdapter(): BaseQuickAdapter<Moment, out BaseViewHolder> {
        // The header is built once, when the base class asks for the adapter, and is attached as
        // that adapter's header view.
        return super.obtainAdapter().apply {
            setHeaderView(initHeader())
        }
    }

    private fun initHeader(): View {
        // The header is inflated without a parent because the adapter attaches it later.
        val headView = LayoutInflater.from(requireContext()).inflate(R.layout.header_home, null)
        layoutBrand = headView.findViewById(R.id.layout_brand)
        layoutLive = headView.findViewById(R.id.layout_live)

        // The city label and search button are looked up in the fragment's own view rather than
        // the header, so requireView must already exist when obtainAdapter runs.
        requireView().findViewById<TextView>(R.id.tv_city).click(scopeProvider) {
            val intent = Intent(requireActivity(), SelectCityActivity::class.java)
            // The request code must match the check in onActivityResult.
            startActivityForResult(intent, SelectCityActivity.REQ_SELECT_CITY)
        }
        requireView().findViewById<ImageView>(R.id.btn_search).click(scopeProvider) {
            startActivity(Intent(activity, SearchActivity::class.java))
        }

        // The banner is kept in a field so the lifecycle methods can start and stop autoplay and
        // the load can update its images.
        banner = headView.findViewById(R.id.banner)
        banner?.run {
            // 圆形指示器
            setBannerStyle(1)
            setImageLoader(imageLoader)
        }
        headView.findViewById<TextView>(R.id.btn_func_source).click(scopeProvider) {
            startActivity(Intent(activity, ShowDealerActivity::class.java))
        }
        headView.findViewById<TextView>(R.id.btn_func_import).click(scopeProvider) {
            startActivity(Intent(activity, ShowPortActivity::class.java))
        }
        headView.findViewById<TextView>(R.id.btn_func_local).click(scopeProvider) {
            startActivity(Intent(activity, Local4sActivity::class.java))
        }
        headView.findViewById<TextView>(R.id.btn_func_group).click(scopeProvider) {
            startActivity(Intent(activity, GroupSaleActivity::class.java))
        }
        headView.findViewById<TextView>(R.id.btn_func_article).click(scopeProvider) {
            startActivity(Intent(activity, ArticleActivity::class.java))
        }
        headView.findViewById<RecyclerView>(R.id.recycler_brand).run {
            layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
            adapter = brandAdapter
        }
        // The brand click passes the constant 3, the series name and the series id, and it reads
        // the port id at click time, so it follows the latest city change.
        brandAdapter.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as HomeBrand
            SourceListActivity.start(
                    requireContext(),
                    3,
                    item.data_series_name,
                    null,
                    "",
                    item.data_series_id,
                    portId = LocationHelper.currentPortId
            )
        }

        headView.findViewById<RecyclerView>(R.id.recycler_live).run {
            layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
            adapter = liveAdapter
        }
        // A live item click opens playback by the item's id.
        liveAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as SimpleLive
            LivePlayActivity.start(requireContext(),item.id)
        }
        return headView
    }

    override fun initData() {
        // When a city is already stored, the home data loads right away, and the later location
        // answer is only used to offer a switch.
        if (LocationHelper.currentCity.isNotEmpty()) {
            loadHomeData(false)
            LocationHelper.getLocationEvent().toMain()
                    .`as`(AutoDispose.autoDisposable(scopeProvider))
                    .subscribe({
                        // The switch dialog is shown only while resumed, so it never appears over
                        // another screen. Location is stopped at the first answer that comes
                        // while resumed, so events that arrive while paused keep it running.
                        if (isResumed) {
                            if (it.success && needChange(it.city)) {
                                changeCityDialog(it.city!!, it)
                            }
                            LocationHelper.stopLocation()
                        }
                    }, {
                        // A failed location stream still stops location updates, and the home data
                        // already loaded with the stored city stays.
                        LocationHelper.stopLocation()
                    })
        } else {
            // With no stored city, nothing loads until the first location answer arrives. A blank
            // or failed answer falls back to a fixed default city, and the port id is cleared so
            // the port lookup supplies it.
            LocationHelper.getLocationEvent().toMain()
                    .`as`(AutoDispose.autoDisposable(scopeProvider))
                    .subscribe({
                        if (it.success && !it.city.isNullOrBlank()) {
                            LocationHelper.currentCity = it.city
                            LocationHelper.currentPortId = ""
                        } else {
                            LocationHelper.currentCity = "天津市"
                            LocationHelper.currentPortId = ""
                        }
                        loadHomeData(false)
                        LocationHelper.stopLocation()
                    }, {
                        LocationHelper.currentCity = "天津市"
                        LocationHelper.currentPortId = ""
                        loadHomeData(false)
                        LocationHelper.stopLocation()
                    })
        }
        // The location request waits one second and starts after either branch has subscribed to
        // the event stream.
        mRootView.postDelayed({ LocationHelper.getLocation() }, 1000)
    }

    /**
     * 天津市,上海市,大连市,宁波市,广州市,青岛市
     */
    private fun needChange(city: String?): Boolean {
        // Trace: a blank city gives false, and any of the six listed cities gives true even when
        // it equals the current city. Any other city gives true only when it differs from
        // currentCity, so with currentCity "X", a located "X" gives false and "Y" gives true.
        if (city.isNullOrBlank()) return false
        if (city == "天津市") return true
        if (city == "上海市") return true
        if (city == "广州市") return true
        if (city == "宁波市") return true
        if (city == "青岛市") return true
        if (city == "大连市") return true
        if (city == LocationHelper.currentCity) return false
        return true
    }

    private fun changeCityDialog(city: String, result: LocationResult) {
        // A listed city gets a two-choice dialog. The second label is the part of the name before
        // the city suffix plus a fixed suffix, and whichever label is picked is stored as
        // currentCity, so the next port lookup queries with that text.
        when (city) {
            "天津市",
            "上海市",
            "广州市",
            "宁波市",
            "青岛市",
            "大连市" -> {
                showCityDialog(city, city.substringBefore("市") + "口岸") {
                    LocationHelper.currentCity = it
                    LocationHelper.currentPortId = ""
                    loadHomeData(false)
                }
            }
            else -> {
                // Any other city gets a plain confirm dialog, and only confirming stores it as
                // currentCity with an empty port id and reloads.
                this.showTipDialog("定位显示您在${result.city}",
                        "切换到${result.city}", okEvent = {
                    LocationHelper.currentCity = city
                    LocationHelper.currentPortId = ""
                    loadHomeData(false)
                })
            }
        }
    }

    /**
     * Resolves the current city to a port, then loads the home feed for that port. The two steps
     * are chained with switchMap so the home request always uses the port found for this city. A
     * failed port lookup ends the chain before any home request is made, and the error view's
     * retry loads again.
     */
    private fun loadHomeData(refresh: Boolean) {
        // The city is captured when the load is called. switchMap over this single value chains
        // the port lookup and then the home request.
        val dataObs: Observable<Homebean> = Observable.just(LocationHelper.currentCity)
                .switchMap { city: String ->
                    Api.getPortId(city)
                            .flatMap {
                                // A success with an empty body becomes a default-constructed port
                                // object created by reflection, so that type needs a no-argument
                                // constructor. A failure is turned into an MxHttpException whose
                                // message comes from the JSON error body, with fixed messages when
                                // there is no message or no error body.
                                if (it.isSuccessful) {
                                    Single.just(it.body() ?: CommonPort::class.java.newInstance())
                                } else {
                                    it.errorBody()?.run {
                                        val errorMsg = string()
                                        val obj = Gson().fromJson(errorMsg, ErrorBody::class.java)
                                        Single.error<CommonPort>(MxHttpException(obj.message
                                                ?: "出错了"))
                                    } ?: Single.error<CommonPort>(MxHttpException("网络异常"))
                                }
                            }.toObservable()
                            .doOnNext { requireContext().runOnUiThread {
                                // The header title is a fixed text, extended with the port agent's
                                // name when there is one. These view updates are posted to the
                                // main thread because this step runs on the network stream's
                                // thread.
                                val port = if (it.portagentName.isEmpty()) "畅游星空" else "畅游星空·${it.portagentName}"
                                requireView().findViewById<TextView>(R.id.tv_city).text = city
                                requireView().findViewById<TextView>(R.id.tv_title).text = port
                                LocationHelper.currentCity = city
                                LocationHelper.currentPortName = port
                                // The sticky event carries the port id already chosen, such as one
                                // from the city picker, or else the one just looked up, and later
                                // subscribers still receive the latest value.
                                MxGlobal.bus.postSticky(LocationEvent(if(LocationHelper.currentPortId.isEmpty()) it.portId else LocationHelper.currentPortId, port))
                            } }
                }
                .switchMap {
                    // A port id that is already set is kept, so a port picked in the city screen
                    // wins over the lookup for that city.
                    if (LocationHelper.currentPortId.isEmpty()) {
                        LocationHelper.currentPortId = it.portId
                    }
                    LocationHelper.headerCity = it.city
                    // The view model's list is refreshed each time the header data loads, before
                    // the home request is made.
                    mViewModel.refreshData(true)
                    Api.getHomeData(LocationHelper.currentPortId)
                            .flatMap {
                                if (it.isSuccessful) {
                                    Single.just(it.body() ?: Homebean::class.java.newInstance())
                                } else {
                                    it.errorBody()?.run {
                                        val errorMsg = string()
                                        val obj = Gson().fromJson(errorMsg, ErrorBody::class.java)
                                        Single.error<Homebean>(MxHttpException(obj.message
                                                ?: "出错了"))
                                    } ?: Single.error<Homebean>(MxHttpException("网络异常"))
                                }
                            }
                            .map { item ->
                                item.data_dynamic_list.forEach {
                                    // Each moment in the dynamic list runs its own initData before
                                    // the result reaches the UI thread.
                                    it.initData()
                                }
                                item
                            }.toObservable()
                }

        dataObs.toMain()
                .doOnSubscribe { if(!refresh) showLoading() }
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe({
                    // A refresh only closes the pull indicator, while other loads call restoreView
                    // to take down the loading view shown on subscribe.
                    if(refresh) {
                        mRefreshLayout.finishRefresh()
                    } else {
                        restoreView()
                    }

                    banner?.update(it.data_banner)

                    // An empty section is hidden and its adapter cleared, so items from an earlier
                    // city never remain visible.
                    if (it.data_series_list.isEmpty()) {
                        layoutBrand?.setViewGone()
                        brandAdapter.setList(emptyList())
                    } else {
                        layoutBrand?.setViewVisible()
                        brandAdapter.setList(it.data_series_list)
                    }
                    if (it.data_live_list.isEmpty()) {
                        layoutLive?.setViewGone()
                        liveAdapter.setList(emptyList())
                    } else {
                        layoutLive?.setViewVisible()
                        liveAdapter.setList(it.data_live_list)
                    }
                }, {
                    // On failure, a refresh closes its indicator marked as failed. The error
                    // view's retry then runs a non-refresh load, which shows the loading view.
                    if (refresh) mRefreshLayout.finishRefresh(false)
                    showError(it.handlerErrorInfo()) {
                        loadHomeData(false)
                    }
                })
    }

    override fun onResume() {
        super.onResume()
        // The banner autoplays only between onResume and onPause.
        banner?.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        banner?.stopAutoPlay()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with data from the city picker is used. A blank city name is ignored,
        // and a missing port id is stored as empty so the port lookup fills it.
        if (requestCode == SelectCityActivity.REQ_SELECT_CITY && resultCode == Activity.RESULT_OK && data != null) {
            val city = data.getStringExtra("cityName")
            val portId = data.getStringExtra("portId")
            if (!city.isNullOrBlank()) {
                LocationHelper.currentCity = city
                LocationHelper.currentPortId = portId ?: ""
                loadHomeData(false)
            }
        }
    }

    private fun showCityDialog(city: String, port: String, okEvent: ((city: String) -> Unit)? = null) {
        // The host activity is cast to AppCompatActivity for the dialog, and the cast throws if
        // the host is any other kind of activity.
        CustomDialog.show(requireActivity() as AppCompatActivity, R.layout.dialog_simple_city) { d, v ->
            val tvTip = v.findViewById<TextView>(R.id.tv_tip)
            val btnCancel = v.findViewById<TextView>(R.id.btn_cancel)
            val btnOk = v.findViewById<TextView>(R.id.btn_ok)
            val btnOther = v.findViewById<TextView>(R.id.btn_other)
            tvTip.text = "定位显示您在${city}, 请选择"
            btnCancel.text = "取消"
            btnOk.text = city
            btnOther.text = port
            btnCancel.setOnClickListener { d.doDismiss() }
            // Both choice buttons dismiss the dialog and pass their own label to okEvent. Cancel
            // only dismisses, so the city stays as it was.
            btnOk.setOnClickListener {
                d.doDismiss()
                okEvent?.invoke(city)
            }
            btnOther.setOnClickListener {
                d.doDismiss()
                okEvent?.invoke(port)
            }
        }
    }

    override fun getLayoutId(): Int {
        // The layout must contain fake_status_bar, tv_city, tv_title and btn_search, which this
        // class looks up outside the header.
        return R.layout.fragment_home2
    }
}

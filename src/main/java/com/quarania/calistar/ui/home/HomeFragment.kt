/*
 * Builds the home screen by settling a city and a port id, fetching home data for that port and
 * filling the banner, brand, live and moment sections. loadHomeData chains three steps in one Rx
 * stream: each location event becomes a city, the city becomes a port through Api.getPortId, and
 * the port becomes home data through Api.getHomeData, applied on the main thread. LocationHelper
 * holds the shared state: currentCity, currentPortId, currentPortName and headerCity are read and
 * written along the chain and by the city picker result. initView must run before any load,
 * because the stream's callbacks use mRefreshLayout and the views found through requireView().
 */
package com.quarania.calistar.ui.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.quarania.calistar.R
import com.quarania.calistar.event.LocationEvent
import com.quarania.calistar.model.CommonPort
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.model.Homebean
import com.quarania.calistar.model.SimpleLive
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.article.ArticleActivity
import com.quarania.calistar.ui.circle.ImageMomentDetailActivity
import com.quarania.calistar.ui.circle.MomentPlayActivity
import com.quarania.calistar.ui.circle.adapter.HomeMomentMultiAdapter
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
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.click
import com.mx.draberex.ext.loadMores
import com.mx.draberex.ext.refreshes
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseFragment
import com.mx.draberex.utils.setViewGone
import com.mx.draberex.utils.setViewVisible
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.uber.autodispose.AutoDispose.autoDisposable
import com.youth.banner.Banner
import io.reactivex.Single
import org.jetbrains.anko.runOnUiThread

class HomeFragment : BaseFragment(){

    /**
     * Assigned in initView; the refresh callbacks and getMultiStateReplaceView read it, so any
     * access before initView throws UninitializedPropertyAccessException.
     */
    private lateinit var mRefreshLayout : SmartRefreshLayout

    /**
     * The loader and adapters are created once per fragment instance, and each reload replaces
     * their contents through setList instead of building new ones.
     */
    private val imageLoader = HomeBannerImageLoader()
    private val brandAdapter = HomeBrandAdapter()
    private val liveAdapter = LiveAdapter()
    private val momentAdapter = HomeMomentMultiAdapter()

    override fun getMultiStateReplaceView(): View? {
        return mRefreshLayout
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home
    }

    override fun initView(parentView: View) {
        val fakeStatusBar = parentView.findViewById<View>(R.id.fake_status_bar)
        // The placeholder view is sized to the status bar height so the header content starts
        // below the system bar.
        fakeStatusBar.layoutParams.height = ImmersionBar.getStatusBarHeight(requireActivity())

        mRefreshLayout = parentView.findViewById(R.id.refreshLayout)
        // A pull-to-refresh runs loadHomeData(true), which ends the pull animation instead of
        // showing the full loading state; autoDisposable ends the subscription with
        // scopeProvider's scope.
        mRefreshLayout.refreshes().toMain().`as`(autoDisposable(scopeProvider)).subscribe{
            loadHomeData(true)
        }
        mRefreshLayout.loadMores().toMain().`as`(autoDisposable(scopeProvider)).subscribe {
            loadMoreMoments()
        }

        requireView().findViewById<TextView>(R.id.tv_city).click(scopeProvider) {
            // Opened for a result; the pick returns through onActivityResult under the same
            // request code.
            startActivityForResult(Intent(requireActivity(), SelectCityActivity::class.java), SelectCityActivity.REQ_SELECT_CITY)
        }
        requireView().findViewById<ImageView>(R.id.btn_search).click(scopeProvider) {
            startActivity(Intent(requireActivity(), SearchActivity::class.java))
        }
        // Style and image loader are set once here; loadHomeData later passes the data_banner
        // items to update.
        requireView().findViewById<Banner>(R.id.banner)?.setBannerStyle(1)
        requireView().findViewById<Banner>(R.id.banner)?.setImageLoader(imageLoader)

        requireView().findViewById<TextView>(R.id.btn_func_source).click(scopeProvider) {
            startActivity(Intent(requireActivity(), ShowDealerActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.btn_func_import).click(scopeProvider) {
            startActivity(Intent(requireActivity(), ShowPortActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.btn_func_local).click(scopeProvider) {
            startActivity(Intent(requireActivity(), Local4sActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.btn_func_group).click(scopeProvider) {
            startActivity(Intent(requireActivity(), GroupSaleActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.btn_func_article).click(scopeProvider) {
            startActivity(Intent(requireActivity(), ArticleActivity::class.java))
        }

        requireView().findViewById<RecyclerView>(R.id.rv_brand).layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_brand).adapter = brandAdapter
        brandAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = brandAdapter.getItem(position)
            // Opens the source list for the tapped series with its name and id and the port id
            // currently held by LocationHelper; the other arguments are passed as they stand.
            SourceListActivity.start(requireContext(), 3, bean.data_series_name, null, "", bean.data_series_id, null, LocationHelper.getCurrentPortId())
        }

        requireView().findViewById<RecyclerView>(R.id.rv_live).layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_live).adapter = liveAdapter
        liveAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = liveAdapter.getItem(position)
            LivePlayActivity.start(requireContext(), bean.id)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_circle).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rv_circle).adapter = momentAdapter
        momentAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = momentAdapter.getItem(position)
            // Only a data_type exactly equal to "VIDEO" opens the player; any other value, null
            // included, opens the image detail screen.
            if (bean.data_type == "VIDEO"){
                MomentPlayActivity.start(requireContext(), bean.data_id)
            } else {
                ImageMomentDetailActivity.start(requireContext(), bean.data_id)
            }
        }
    }

    override fun initData() {
        // A non-refresh load shows the loading state; this is also the retry action of the error
        // view and the reload after a city pick.
        loadHomeData(false)
    }

    private fun loadMoreMoments() {

    }

    private fun loadHomeData(isRefresh : Boolean) {
        // Every location event drives the whole chain, and switchMap drops an in-flight port or
        // home request when a newer event arrives.
        LocationHelper.getLocationEvent().map {
            // Prefer the chosen city, then the located one, then a default city
            val city : String
            // A non-empty currentCity, from an earlier load or the picker, wins; the location
            // result is ignored and currentPortId is kept.
            if (LocationHelper.currentCity.isNotEmpty()) {
                city = LocationHelper.currentCity
            } else {
                // With success and city X, currentCity becomes X, the port id is cleared so the
                // lookup below supplies it, and locating stops; on failure the port id is cleared
                // and a fixed default city is used, stored into currentCity later in doOnNext.
                city = if (it.success && !it.city.isNullOrBlank()){
                    LocationHelper.currentCity = it.city
                    LocationHelper.currentPortId = ""
                    LocationHelper.stopLocation()
                    it.city
                } else {
                    LocationHelper.currentPortId = ""
                    "天津市"
                }
            }
            city
        }.switchMap { city ->
            Api.getPortId(city).flatMap {
                if (it.isSuccessful){
                    // A successful response with an empty body becomes a CommonPort made by
                    // reflection, which needs a no-argument constructor.
                    Single.just(it.body() ?: CommonPort::class.java.newInstance())
                } else {
                    // With no error body the error carries a fixed network message; otherwise the
                    // body is parsed as ErrorBody and its message used, or a fixed fallback if
                    // that is null. A parse failure in fromJson throws inside flatMap and reaches
                    // the error callback.
                    val json = it.errorBody()?.string() ?: return@flatMap Single.error(MxHttpException("网络异常"))
                    Single.error(MxHttpException(Gson().fromJson(json, ErrorBody::class.java).message ?: "出错了"))
                }
            }.toObservable().doOnNext {
                // runOnUiThread moves these view updates to the main thread, whatever thread emits
                // the port here.
                requireContext().runOnUiThread {
                    // An empty portagentName gives the bare fixed title; otherwise the agent name
                    // is appended after a middle dot.
                    val portName = if (it.portagentName.isEmpty()){
                        "畅游星空"
                    } else {
                        "畅游星空·${it.portagentName}"
                    }
                    requireView().findViewById<TextView>(R.id.tv_city).text = city
                    requireView().findViewById<TextView>(R.id.tv_title).text = portName
                    LocationHelper.currentCity = city
                    LocationHelper.currentPortName = portName
                    // The sticky event carries the port id already held, if any, else the
                    // looked-up one, so later subscribers get the latest port and title.
                    MxGlobal.bus.postSticky(LocationEvent(
                            if (LocationHelper.getCurrentPortId().isEmpty()) it.portId else LocationHelper.getCurrentPortId(),
                            portName))
                }
            }
        }.switchMap { port ->
            if (LocationHelper.getCurrentPortId().isEmpty())
                // Only an empty port id is filled, so a port id chosen in the picker overrides the
                // looked-up one.
                LocationHelper.currentPortId = port.portId

            LocationHelper.headerCity = port.city

            val portId = LocationHelper.getCurrentPortId()
            // Home data is requested for the port id just settled, with the same error mapping as
            // the port lookup.
            Api.getHomeData(portId).flatMap {
                if (it.isSuccessful) {
                    Single.just(it.body() ?: Homebean::class.java.newInstance())
                } else {
                    val json = it.errorBody()?.string() ?: return@flatMap Single.error(MxHttpException("网络异常"))
                    Single.error(MxHttpException(Gson().fromJson(json, ErrorBody::class.java).message ?: "出错了"))
                }
            }.map {
                // Each moment gets initData before the adapter sees the list.
                it.data_dynamic_list.forEach {
                    it.initData()
                }
                it
            }.toObservable()
        }.toMain().doOnSubscribe {
            // Only non-refresh loads show the loading state; a refresh relies on the pull header
            // already shown.
            if (!isRefresh){
                showLoading()
            }
        }.`as`(autoDisposable(scopeProvider)).subscribe({
            // Success closes whichever indicator was opened: the pull animation or, through
            // restoreView, the loading state.
            if (isRefresh){
                mRefreshLayout.finishRefresh()
            } else {
                restoreView()
            }
            requireView().findViewById<Banner>(R.id.banner).update(it.data_banner)

            // Each section is hidden when its list is empty and its adapter cleared, so items from
            // a previous port or city never stay on screen.
            if (it.data_series_list.isEmpty()){
                requireView().findViewById<LinearLayout>(R.id.layout_brand).setViewGone()
                brandAdapter.setList(listOf<HomeBrand>())
            } else {
                requireView().findViewById<LinearLayout>(R.id.layout_brand).setViewVisible()
                brandAdapter.setList(it.data_series_list)
            }

            if (it.data_live_list.isEmpty()){
                requireView().findViewById<LinearLayout>(R.id.layout_live).setViewGone()
                liveAdapter.setList(listOf<SimpleLive>())
            } else {
                requireView().findViewById<LinearLayout>(R.id.layout_live).setViewVisible()
                liveAdapter.setList(it.data_live_list)
            }

            if (it.data_dynamic_list.isEmpty()){
                requireView().findViewById<RecyclerView>(R.id.rv_circle).setViewGone()
                momentAdapter.setList(listOf<Moment>())
            } else {
                requireView().findViewById<RecyclerView>(R.id.rv_circle).setViewVisible()
                momentAdapter.setList(it.data_dynamic_list)
            }


        }, {
            // A failed refresh closes the pull header as failed; the error view's retry calls
            // initData, a non-refresh load.
            if (isRefresh) mRefreshLayout.finishRefresh(false)
            showError(it.handlerErrorInfo()){
                initData()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // The banner plays automatically only while the fragment is resumed; onPause stops it.
        requireView().findViewById<Banner>(R.id.banner)?.startAutoPlay()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<Banner>(R.id.banner)?.stopAutoPlay()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code matches the one used when opening SelectCityActivity; other results and
        // cancelled picks are ignored.
        if (requestCode == SelectCityActivity.REQ_SELECT_CITY && resultCode == Activity.RESULT_OK) {
            val city = data?.getStringExtra("cityName")
            val portId = data?.getStringExtra("portId")
            // A missing or blank city ignores the result and keeps the current state.
            if (city.isNullOrBlank()) {
                return
            }
            LocationHelper.currentCity = city
            // A missing portId is stored as an empty string, so the port lookup in loadHomeData
            // fills it in.
            LocationHelper.currentPortId = portId ?: ""
            // currentCity is now non-empty, so the reload uses the picked city instead of the
            // location result.
            initData()
        }
    }
}

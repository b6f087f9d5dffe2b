/*
 * Lets the user pick a city and hands its name and port id back to the calling activity through
 * setResult. initData loads cities from Api.getCity and sorts them by firstLetter. It inserts a
 * header item before each new letter and records every header's list position in
 * selectCityState.indexPosition, which the side index bar uses to scroll. A header view shows the
 * city from LocationHelper's event stream; location is requested on start and again when tapped.
 * Every selection (list item, located city, or the optional nationwide action) ends in postResult.
 */
package com.quarania.calistar.ui.home

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.model.CommonCity
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.home.adapter.SelectCityAdapter
import com.quarania.calistar.ui.home.adapter.SelectCityState
import com.quarania.calistar.utils.LocationHelper
import com.quarania.calistar.utils.SideIndexBar
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.setViewVisible
import com.permissionx.guolindev.PermissionX
import com.uber.autodispose.autoDisposable

import io.reactivex.Single

import org.jetbrains.anko.startActivityForResult

class SelectCityActivity : BaseActivity() {

    companion object {

        /**
         * Request code used by both start overloads, so callers can match the result in
         * onActivityResult.
         */
        const val REQ_SELECT_CITY = 123

        const val KEY_SELECT_CITY_NAME= "cityName"
        const val KEY_SELECT_CITY_PORT= "portId"


        /**
         * Passing nation as true makes initView add a toolbar action that returns "全国" with an
         * empty port id.
         */
        fun start(context: Activity, nation:Boolean) {
            context.startActivityForResult<SelectCityActivity>(
                REQ_SELECT_CITY
                ,"nation" to nation
            )
        }


        fun start(context: Activity) {
            context.startActivityForResult<SelectCityActivity>(
                REQ_SELECT_CITY
            )
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_select_city
    }

    override fun getMultiStateReplaceView(): View? {
        return null
    }

    override fun getToolbarTitle(): String {
        return "选择城市"
    }

    /**
     * Empty until a successful location event arrives, and a tap on the located city does nothing
     * while it is empty. The port id stays empty even after a location event.
     */
    private var locationCity = ""
    private var locationPortId = ""

    private val selectCityState = SelectCityState()
    override fun initView() {
        // 按需在标题栏右侧显示“全国”选项
        if(intent.getBooleanExtra("nation",false)) {
            initToolbar {
                right1 {
                    (this as TextView).text = "全国"

                    setViewVisible()
                    setOnClickListener {
                        postResult("全国", "")
                    }
                }
            }
        }
        val linearLayoutManager = LinearLayoutManager(this)

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter


        findViewById<SideIndexBar>(R.id.sideBar).setOverlayTextView(findViewById(R.id.tv_index))

        findViewById<SideIndexBar>(R.id.sideBar).setOnIndexChangedListener(object : SideIndexBar.OnIndexTouchedChangedListener{
            override fun onIndexChanged(index: String, position: Int) {
                val letterPosition =findLetterPosition(index)
                if(letterPosition != -1){
                    // indexPosition counts positions in the item list only, while the adapter also
                    // holds the header view from initHeader. Adding 1 skips that header: a letter
                    // at list index 3 scrolls to adapter position 4.
                    linearLayoutManager.scrollToPositionWithOffset(letterPosition+1,0)
                }

            }

        })

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val data = mAdapter.getItem(position)
            // Header rows are letter labels, not cities, so they are not selectable.
            if(data.isHeader) return@setOnItemClickListener

            postResult(data.name,data.portId)
        }

        initHeader()
    }


    /**
     * 侧边索引bar 根据 索引letter 定位item position
     *  @param letter 索引字母 每个item firstLetter
     *  @return item 位置 不存在时返回-1
     */
    private fun findLetterPosition(letter: String): Int {
        // indexPosition is filled only once initData's list has loaded, so before that every
        // letter gives -1 and no scroll happens.
        return  selectCityState.indexPosition[letter]?: -1
    }


    private fun initHeader(){
        val headerView = layoutInflater.inflate(R.layout.header_location_city, null)
        val tvCity = headerView.findViewById<TextView>(R.id.tv_location_city)
        val tvLocation = headerView.findViewById<TextView>(R.id.tv_locate)
        tvCity.setOnClickListener {
            //点击定位城市选择
            if(locationCity.isNotEmpty()) {
                postResult(locationCity, locationPortId)
            }
        }

        tvLocation.setOnClickListener {
            //点击定位按钮

            getLocation()

        }

        // The subscription follows the activity's scopeProvider. An unsuccessful event leaves the
        // previous text and stored city unchanged.
        LocationHelper.getLocationEvent().toMain()
            .autoDisposable(scopeProvider)
            .subscribe {
                if(it.success){



                    tvCity.text = it.city
                    //TODO did not get port id by location city
                    locationCity = it.city?: ""
                    locationPortId = ""
                }
            }

        mAdapter.setHeaderView(headerView)
    }


    /**
     * Runs from initData and from the header's locate button. Only when both location permissions
     * are granted does it start LocationHelper, whose result arrives through the stream subscribed
     * in initHeader.
     */
    private fun getLocation(){
        PermissionX.init(this)
            .permissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
            .request { allGranted, grantedList, deniedList ->
                //TODO 权限未允许的处理

                if (allGranted) {
                    LocationHelper.getLocation()
                }
            }
    }



    /**
     * Both extras are always put, so the caller can read the port id even when it is empty.
     */
    private fun postResult(cityName:String,portId:String){
        setResult(Activity.RESULT_OK, Intent().apply {
            putExtra(KEY_SELECT_CITY_NAME, cityName)
            putExtra(KEY_SELECT_CITY_PORT, portId)
        })

        finish()
    }


    private val mAdapter = SelectCityAdapter()


    override fun initData() {

        getLocation()

        // A successful response with a null body becomes an empty list. Otherwise the error body
        // is parsed as ErrorBody JSON for its message, and a missing body becomes a generic
        // network error.
        Api.getCity(null)
            .flatMap {
                if (it.isSuccessful) {
                    Single.just(it
                        .body()
                        ?: emptyList())
                } else {

                    val bodyString = it.errorBody()?.string()
                    if (bodyString == null) {
                        Single.error(MxHttpException("网络异常"))
                    } else {
                        val body = Gson().fromJson(
                                bodyString
                                ,
                            ErrorBody::class.java
                        )

                        Single.error(MxHttpException(body.message ?: "出错了"))

                    }


                }
            }
            .map {


                // index is incremented before each check, so the stored value is index-1. For
                // sorted letters A, A, B the temporary values are A=0 and B=2. In this pass the
                // value only marks that the letter's header already exists.
                var index  = 0//计算每个firstLetter在list中的位置

                it.sortedBy {
                    it.firstLetter
                }
                    .forEach {
                        index ++

                        val firstLetter = it.firstLetter

                        if(selectCityState.indexPosition.containsKey(firstLetter)){
                            selectCityState.items.add(it)
                        }else{//第一次出现字母
                            selectCityState.letterItems.add(firstLetter)
                            selectCityState.items.add(CommonCity.createHeader(firstLetter))//创建标题header item
                            selectCityState.items.add(it)

                            selectCityState.indexPosition[firstLetter] = index-1//临时位置，下面按含header的列表重新计算
                        }
                    }


                // Recounts over the list with headers included. With items [header A, a1, a2,
                // header B, b1] this gives A=0 and B=3.
                index = 0
                selectCityState.items.forEach {
                    if(it.isHeader){
                        selectCityState.indexPosition[it.firstLetter] = index
                    }
                    index ++
                }

                selectCityState

            }
            .doOnSubscribe {
                // The loading dialog is dismissed in the success branch; on error, showErrorDialog
                // is shown instead.
                showLoadingDialog()
            }
            .toMain()
            .autoDisposable(scopeProvider)
            .subscribe({


                dismissDialog()

                mAdapter.setList(it.items)

                // The side bar appears only after a successful load. letterItems follows
                // first-appearance order, which is the sorted letter order.
                findViewById<SideIndexBar>(R.id.sideBar).setViewVisible()

                findViewById<SideIndexBar>(R.id.sideBar).setIndexItems(it.letterItems)
            }, {
                showErrorDialog(it.handlerErrorInfo())
            })
    }

    override fun onRelease() {
        super.onRelease()
        // Stops location updates started by getLocation when the activity is released.
        LocationHelper.stopLocation()
    }
}

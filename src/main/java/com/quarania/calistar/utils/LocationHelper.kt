/*
 * Wraps one AMap location client in a singleton and passes each location fix to subscribers as a
 * LocationResult through a BehaviorSubject. Callers start positioning with getLocation, subscribe
 * with getLocationEvent, and stop or release the client with stopLocation and destory. The client
 * is created lazily and reused until destory clears it. Four city and port values are kept as
 * properties delegated to Preference under their own keys.
 */
package com.quarania.calistar.utils

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.quarania.calistar.AppContext
import com.mx.draberex.utils.Preference

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

object LocationHelper : AMapLocationListener {

    private const val KEY_HEADER_CITY = "headerCity"
    private const val KEY_CURRENT_CITY = "currentCity"
    private const val KEY_CURRENT_PORT_ID = "currentPortId"
    private const val KEY_CURRENT_PORT_NAME = "currentPortName"

    var currentCity by Preference(KEY_CURRENT_CITY, "")
    var headerCity by Preference(KEY_HEADER_CITY, "")
    var currentPortId by Preference(KEY_CURRENT_PORT_ID, "")
    var currentPortName by Preference(KEY_CURRENT_PORT_NAME, "")
    @JvmName("currentPortId") fun getCurrentPortId() = currentPortId // the getter form some callers use

    private var mLocationClient: AMapLocationClient? = null
    private const val TAG = "LocationHelper"

    /**
     * 获取定位
     */
    fun getLocation() {
        // The client is built only once. After destory sets it to null, the next call builds a
        // fresh one and registers this object as its listener again.
        if (mLocationClient == null) {
            mLocationClient = AMapLocationClient(AppContext)
            mLocationClient?.setLocationListener(this)
        }
        // Options are rebuilt and applied on every call: high-accuracy mode, a new fix every 3000
        // ms (about 20 a minute), and address lookup, which is what fills province and city.
        val option = AMapLocationClientOption()
        option.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        option.interval = 3000L
        option.isNeedAddress = true
        mLocationClient?.setLocationOption(option)
        mLocationClient?.startLocation()
    }


    fun stopLocation() {
        mLocationClient?.stopLocation()
    }

    fun destory() {
        mLocationClient?.onDestroy()
        mLocationClient = null

    }

    /**
     * 定位结果为观察者模式
     * distinctUntilChanged 过滤连续重复的定位结果
     */
    private val locationSubject: BehaviorSubject<LocationResult> = BehaviorSubject.create<LocationResult>()

    /**
     * A new subscriber gets the latest result at once from the BehaviorSubject. hide keeps callers
     * from casting back to the subject. distinctUntilChanged compares by data-class equality, so
     * two equal fixes in a row arrive only once.
     */
    fun getLocationEvent(): Observable<LocationResult> = locationSubject.hide().distinctUntilChanged()

    override fun onLocationChanged(amapLocation: AMapLocation?) {
        if (amapLocation != null) {
            // Error code 0 is the success case. Any other code, or a null location, publishes
            // success=false with the same fixed province and city, so subscribers always receive a
            // place to show.
            if (amapLocation.errorCode == 0) {
                locationSubject.onNext(LocationResult(true, amapLocation.province, amapLocation.city))
            } else {
                locationSubject.onNext(LocationResult(false, "天津市", "天津市"))
            }
        } else {
            locationSubject.onNext(LocationResult(false, "天津市", "天津市"))
        }
    }

}

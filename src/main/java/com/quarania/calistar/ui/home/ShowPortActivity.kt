/*
 * Loads the list of ports and builds one tab per port, each backed by a ShowPortFragment for that
 * port's id and name. A loading dialog is shown when the request is subscribed. On success the
 * dialog is dismissed and the tabs are built; on failure an error dialog shows the handled error
 * text. As in the dealer detail screen, a non-success response becomes an MxHttpException with the
 * server's ErrorBody message, or a fixed message when there is no body. initTab can run only after
 * the response arrives, because both the tab titles and the pages come from data_port.
 */
package com.quarania.calistar.ui.home

import android.view.View
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.home.adapter.ShowPortBean
import com.quarania.calistar.utils.RedLineIndicatorAdapter
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.SimpleFragmentStatePagerAdapter
import com.fenvevan.mxui.indicator.ViewPagerHelper
import com.fenvevan.mxui.indicator.buildins.commonnavigator.CommonNavigator
import com.uber.autodispose.AutoDispose
import io.reactivex.Single
import kotlinx.android.synthetic.main.activity_show_port.*

class ShowPortActivity : BaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_show_port
    }

    override fun initData() {

    }

    override fun getMultiStateReplaceView(): View? {
        return null
    }

    // The toolbar shows a fixed title.
    override fun getToolbarTitle(): String = "口岸平行车"

    override fun initView() {
        Api.getShowPortBean()
            .flatMap {
                if (it.isSuccessful) {
                    // A successful response with no body becomes a default ShowPortBean created
                    // through its no-argument constructor.
                    Single.just(it.body() ?: ShowPortBean::class.java.newInstance())
                } else {
                    val errorStr = it.errorBody()?.string()
                    if (errorStr == null) {
                        Single.error<ShowPortBean>(MxHttpException("网络异常"))
                    } else {
                        val errorGson = Gson()
                        val errorBody = errorGson.fromJson(errorStr, ErrorBody::class.java)
                        // The fallback message is used when the parsed ErrorBody has no message.
                        Single.error<ShowPortBean>(MxHttpException(errorBody.message ?: "出错了"))
                    }
                }
            }
            .toMain()
            .doOnSubscribe {
                showLoadingDialog()
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                dismissDialog()
                initTab(it)
            }, {
                // The loading dialog is not dismissed here; showErrorDialog is what takes over the
                // screen.
                showErrorDialog(it.handlerErrorInfo())
            })
    }

    private fun initTab(it: ShowPortBean) {
        // Titles and fragments are built in the same loop, so index i of each list belongs to the
        // same port; an empty data_port gives no tabs and no pages.
        val titles = arrayListOf<String>()
        val fragments = arrayListOf<Fragment>()
        for (simple in it.data_port) {
            titles.add(simple.data_name)
            fragments.add(ShowPortFragment.instance(simple.data_port_id, simple.data_name))
        }
        // All view changes are wrapped in runOnUiThread so they run on the main thread whatever
        // thread calls initTab.
        runOnUiThread {
            val commonNavigator = CommonNavigator(this)
            // Tapping tab i sets the pager to page i, which relies on the two lists being
            // index-aligned.
            commonNavigator.adapter = RedLineIndicatorAdapter(titles) {
                view_pager.currentItem = it
            }
            top_indicator.navigator = commonNavigator
            // The pager receives the fragments in the same order as the titles given to the
            // indicator.
            view_pager.adapter =
                SimpleFragmentStatePagerAdapter(
                    supportFragmentManager,
                    fragments
                )
            ViewPagerHelper.bind(top_indicator, view_pager)
        }
    }

}

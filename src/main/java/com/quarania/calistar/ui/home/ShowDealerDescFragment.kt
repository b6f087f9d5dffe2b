/*
 * Shows a dealer's detail page: it reads the "port" and "title" arguments, fetches the description
 * for that id, then loads the cover image, sets the introduction text and fills a brand list. The
 * source button and every brand item open SourceListActivity with the same port id. When the title
 * is null or empty they pass type "2" with a fixed label; otherwise they pass type "3" with the
 * title. A failed HTTP response becomes an MxHttpException carrying the server's message. The
 * subscription is bound to the fragment's scopeProvider through AutoDispose.
 */
package com.quarania.calistar.ui.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.gson.Gson
import com.quarania.calistar.R
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.ui.home.adapter.ShowDealerBrandAdapter
import com.quarania.calistar.ui.source.SourceListActivity
import com.mx.draberex.ext.toMain
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.BaseFragment
import com.uber.autodispose.AutoDispose
import io.reactivex.Single

class ShowDealerDescFragment : BaseFragment() {

    /**
     * One adapter per fragment instance; it stays empty until the request succeeds and setList
     * replaces its contents.
     */
    private val mAdapter = ShowDealerBrandAdapter()

    override fun getLayoutId(): Int {
        return R.layout.fragment_show_dealer_desc
    }

    override fun initData() {

    }

    override fun getMultiStateReplaceView(): View? {
        return null
    }

    override fun initView(parentView: View) {
        // The id may be null when the "port" argument is absent, and it is passed on unchanged to
        // both the API call and startPort.
        val id = arguments?.getString("port")
        val title = arguments?.getString("title")
        val cover = parentView.findViewById<ImageView>(R.id.iv_cover)
        val content = parentView.findViewById<TextView>(R.id.tv_content)
        val list = parentView.findViewById<RecyclerView>(R.id.listBrand)

        parentView.findViewById<TextView>(R.id.btn_source).setOnClickListener {
            // The choice follows title: with no title, type "2" and the fixed label are used; with
            // title "A", the button opens type "3" titled "A".
            if(title.isNullOrEmpty()){
                SourceListActivity.startPort(requireContext(), "智慧卖场", "2", id)
            } else {
                SourceListActivity.startPort(requireContext(),title, "3", id)
            }
        }

        // Flexbox wraps brand items into rows instead of a single column.
        val layoutManager = FlexboxLayoutManager(requireContext())
        list.layoutManager = layoutManager
        list.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val item = mAdapter.getItem(position)
            if(title.isNullOrEmpty()){
                // A brand click also passes the item's series name as the title and its series id,
                // with an empty string in between.
                SourceListActivity.startPort(requireContext(), item.data_series_name, "2", id,"",item.data_series_id)
            } else {
                SourceListActivity.startPort(requireContext(), item.data_series_name, "3", id,"",item.data_series_id)
            }
        }

        Api.getShowDealerDesc(id)
            .flatMap {
                if(it.isSuccessful){
                    // A successful response with an empty body becomes a default ShowDealerDesc
                    // made by reflection through its no-argument constructor, with empty fields.
                    Single.just(it.body() ?: ShowDealerDesc::class.java.newInstance())
                } else {
                    // The error body can only be read once, so it is read into a string before
                    // parsing.
                    val errorStr = it.errorBody()?.string()
                    if(errorStr == null) {
                        Single.error<ShowDealerDesc>(MxHttpException("网络异常"))
                    } else {
                        val errorGson = Gson()
                        // If the error text is not valid ErrorBody JSON, fromJson throws inside
                        // flatMap, which turns it into an error signal.
                        val errorBody = errorGson.fromJson(errorStr, ErrorBody::class.java)
                        Single.error<ShowDealerDesc>(MxHttpException(errorBody.message ?: "出错了"))
                    }
                }
            }
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                // Glide.with(this) ties the image load to this fragment's lifecycle.
                Glide.with(this@ShowDealerDescFragment).load(it.data_cover_image_url).into(cover)
                content.text = it.data_introduction
                mAdapter.setList(it.data_brand_list)
            },{
                // load errors are ignored
            })
    }

}

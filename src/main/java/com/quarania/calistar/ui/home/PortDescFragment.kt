/*
 * Loads a port's description for the "port" argument and shows its cover image, introduction text
 * and brand list. Api.getPortDesc turns unsuccessful responses into errors, runs on the main
 * thread through toMain, and is bound to scopeProvider by AutoDispose. The source button and each
 * brand item open SourceListActivity, with "2" when "title" is null or empty and "3" otherwise.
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

class PortDescFragment : BaseFragment() {

    /**
     * Created with the fragment but filled only by setList after a successful request, so the
     * brand list stays empty until then.
     */
    private val mAdapter = ShowDealerBrandAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_show_dealer_desc

    override fun getMultiStateReplaceView(): View? = null

    override fun initView(parentView: View) {
        val port = arguments?.getString("port")
        val title = arguments?.getString("title")

        val ivCover: ImageView = parentView.findViewById(R.id.iv_cover)
        val tvContent: TextView = parentView.findViewById(R.id.tv_content)
        val listBrand: RecyclerView = parentView.findViewById(R.id.listBrand)

        //跳转端口源码列表页
        parentView.findViewById<TextView>(R.id.btn_source).setOnClickListener {
            // A null or empty title takes this branch, so the else branch receives title as a
            // non-empty String.
            if (title.isNullOrEmpty()) {
                SourceListActivity.startPort(requireContext(), "智慧卖场", "2", port)
            } else {
                SourceListActivity.startPort(requireContext(), title, "3", port)
            }
        }

        listBrand.layoutManager = FlexboxLayoutManager(requireContext())
        listBrand.adapter = mAdapter

        // Passes the tapped item's series name and id, with an empty string as the fifth argument.
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            if (title.isNullOrEmpty()) {
                SourceListActivity.startPort(
                    requireContext(),
                    item.data_series_name,
                    "2",
                    port,
                    "",
                    item.data_series_id
                )
            } else {
                SourceListActivity.startPort(
                    requireContext(),
                    item.data_series_name,
                    "3",
                    port,
                    "",
                    item.data_series_id
                )
            }
        }

        //展示端详情
        Api.getPortDesc(port)
            .flatMap {
                // isSuccessful is false outside status codes 200 to 299.
                if (!it.isSuccessful) {
                    // A null error body maps to a fixed error message, and a non-null one is
                    // parsed as JSON.
                    val errStr = it.errorBody()?.string()
                    if (errStr == null) {
                        return@flatMap Single.error<ShowDealerDesc>(MxHttpException("网络异常"))
                    } else {
                        // If the parsed ErrorBody has a null message, a fixed fallback text is
                        // used.
                        val errBody: ErrorBody = Gson().fromJson(errStr, ErrorBody::class.java)
                        return@flatMap Single.error<ShowDealerDesc>(
                            MxHttpException(
                                errBody.message ?: "出错了"
                            )
                        )
                    }
                }
                // A successful response with a null body yields a new ShowDealerDesc built by
                // reflection, which needs a no-argument constructor.
                Single.just(it.body() ?: ShowDealerDesc::class.java.newInstance())
            }
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe({
                Glide.with(this@PortDescFragment)
                    .load(it.data_cover_image_url)
                    .into(ivCover)
                tvContent.text = it.data_introduction
                // Replaces the adapter's items with this response's brand list.
                mAdapter.setList(it.data_brand_list)
            }, {
                // errors are ignored
            })

    }

    override fun initData() {
    }
}

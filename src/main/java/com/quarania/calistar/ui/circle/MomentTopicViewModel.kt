/*
 * Loads one page of topics, twenty per page. params is ignored and null is sent as the third
 * argument. A failed HTTP response becomes an MxHttpException error, and a successful one is
 * wrapped as a PageModel of its topic list.
 */
package com.quarania.calistar.ui.circle

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.PageModel
import com.quarania.calistar.ui.circle.adapter.Topic
import com.quarania.calistar.ui.circle.adapter.TopicBean
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single
import java.util.HashMap

class MomentTopicViewModel : BaseListViewModel<Topic>() {

    override fun getList(
        currentPage: Int,
        params: HashMap<String, String>
    ): Single<MxPage<Topic>> = Api.getMomentTopic(currentPage, 20, null)
        .flatMap {
            if (it.isSuccessful)
                // An empty successful body becomes a reflectively built TopicBean, so the stream
                // still emits a page.
                Single.just(it.body() ?: TopicBean::class.java.newInstance())
            else
                it.errorBody()?.string().let { errMsg ->
                    if (errMsg == null) Single.error<TopicBean>(MxHttpException("网络异常")) else Single.error<TopicBean>(
                        MxHttpException(
                            Gson().fromJson(errMsg, ErrorBody::class.java).message
                                ?: "出错了"
                        )
                    )
                }
        }
        .map { PageModel(it.data_topic_list) }
}

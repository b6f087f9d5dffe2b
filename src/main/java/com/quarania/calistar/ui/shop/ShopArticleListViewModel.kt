/*
 * Loads a shop's articles 20 per page, taking the shop id from the id entry of params and turning
 * the response into an MxPage through parsePage.
 */
package com.quarania.calistar.ui.shop

import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parsePage
import com.quarania.calistar.ui.article.Article
import com.mx.draberex.ui.list.BaseListViewModel
import com.mx.draberex.ui.list.MxPage
import io.reactivex.Single

class ShopArticleListViewModel : BaseListViewModel<Article>() {
    override fun getList(
        currentPage: Int,
        params: HashMap<String, String>
    ): Single<MxPage<Article>> {
        return Api.getShopArticleList(currentPage, 20, params["id"])
            .parsePage()
    }
}

/*
 * Pairs a list of banners with a shop count that is kept as text.
 */
package com.quarania.calistar.ui.shop

import com.quarania.calistar.ui.home.banner.BannerBean

data class ShopListBanner(
    val data_banner: List<BannerBean>, val
    data_shop_count: String
)

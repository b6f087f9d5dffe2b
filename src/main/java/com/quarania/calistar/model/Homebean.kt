/*
 * Groups four read-only lists delivered together: banners, series brands, live items and moments,
 * each non-null but possibly empty.
 */
package com.quarania.calistar.model

import com.quarania.calistar.ui.circle.adapter.Moment
import com.quarania.calistar.ui.home.adapter.HomeBrand
import com.quarania.calistar.ui.home.banner.BannerBean

data class Homebean(
    val data_banner: List<BannerBean>,
    val data_series_list: List<HomeBrand>,
    val data_live_list: List<SimpleLive>,
    val data_dynamic_list: List<Moment>
)

/*
 * Holds SourceBrand entries in data_brand_list.
 */
package com.quarania.calistar.ui.circle.adapter

import com.quarania.calistar.ui.source.SourceBrand

data class MomentGroupBean(val data_brand_list:List<SourceBrand>) {
}

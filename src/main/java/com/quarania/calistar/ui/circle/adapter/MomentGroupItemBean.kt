package com.quarania.calistar.ui.circle.adapter

/**
 * Wrapper for a list of MomentGroupItem entries under the key data_moments_list.
 */
data class MomentGroupItemBean(val data_moments_list:List<MomentGroupItem> = emptyList()) {
}

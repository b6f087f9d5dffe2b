package com.quarania.calistar.ui.circle.adapter

/**
 * Wrapper for a list of MomentGroup2 entries under the key data_moments_list.
 */
data class MomentGroup2Bean(val data_moments_list:List<MomentGroup2> = emptyList()) {
}

/*
 * Wraps the list of MomentGroup entries in a single response holder.
 */
package com.quarania.calistar.ui.circle.adapter

data class MomentTypeBean(val data_moments_list: List<MomentGroup>)

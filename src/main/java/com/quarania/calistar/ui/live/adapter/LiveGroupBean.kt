/*
 * Groups a list of SimpleLive items with a tag and two counts held as text.
 */
package com.quarania.calistar.ui.live.adapter

import com.quarania.calistar.model.SimpleLive

data class LiveGroupBean(
    val data_list: List<SimpleLive>,
    val data_tage: String,
    val dealerCount: String,
    val liveGroupCount: String
)

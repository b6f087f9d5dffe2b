/*
 * Notice list plus system and interactive counts, with the counts typed as String.
 */
package com.quarania.calistar.ui.mine.adapter

data class SystemMsgBean(
    val data_notice_list: List<SystemMsg>,
    val data_system_notice_count: String,
    val data_interactive_notice_count: String
)

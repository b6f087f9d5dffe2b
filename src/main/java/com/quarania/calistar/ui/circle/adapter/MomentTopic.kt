/*
 * Pairs a topic id with its name, both kept as strings.
 */
package com.quarania.calistar.ui.circle.adapter

data class MomentTopic(val data_topic_id:String, val data_topic_name:String) {

}

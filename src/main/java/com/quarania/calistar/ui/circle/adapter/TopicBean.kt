/*
 * Wraps the list of Topic entries in a single response holder.
 */
package com.quarania.calistar.ui.circle.adapter

data class TopicBean(val data_topic_list: List<Topic>)

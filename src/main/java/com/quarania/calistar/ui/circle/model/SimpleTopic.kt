/*
 * Pairs a topic id with its name, both as strings.
 */
package com.quarania.calistar.ui.circle.model

data class SimpleTopic(val data_topic_id: String, val data_topic_name: String)

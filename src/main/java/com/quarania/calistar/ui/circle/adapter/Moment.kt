/*
 * Holds one feed post for a multi-type list adapter, and stores the expand or collapse state that
 * the expandable text view reads and writes through getStatus and setStatus. initData derives
 * itemType and showImages from the post's fields, so call it after the object is built and before
 * the adapter uses it.
 */
package com.quarania.calistar.ui.circle.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ctetin.expandabletextviewlibrary.app.StatusType
import com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix

data class Moment(
    val data_id: String,
    var data_likes: String,
    val data_moments_id: String?,
    val data_moments_name: String?,
    val data_nickname: String,
    val data_title: String,
    val data_url: String,
    val data_user_avatar: String,
    val data_cover_image_url: String,
    val data_updated_time: String?,
    val data_type: String,
    val data_user_car_brand: String?,
    val data_user_id: String,
    val data_topic_list: List<MomentTopic>,
    var data_share: String,
    var data_is_likes: String,
    var data_comment: String,
    var expandStatus: StatusType = StatusType.STATUS_EXPAND,
    var showImages: MutableList<String> = mutableListOf(),
    override var itemType: Int = 0
) : MultiItemEntity, ExpandableStatusFix {


    override fun getStatus(): StatusType {
        return expandStatus
    }

    override fun setStatus(status: StatusType) {
        expandStatus = status
    }

    companion object {
        const val TYPE_IMAGE = 0
        const val TYPE_VIDEO = 1
    }

    fun initData() {
        // Only an exact, case-sensitive "VIDEO" becomes TYPE_VIDEO, and every other value falls
        // back to TYPE_IMAGE.
        itemType = when {
            data_type == "VIDEO" -> TYPE_VIDEO
            else -> TYPE_IMAGE
        }
        expandStatus = StatusType.STATUS_EXPAND
        // The list is rebuilt here, so calling initData twice does not duplicate images.
        showImages = mutableListOf()
        // The empty check matters because splitting "" yields one empty entry, while "a.jpg,b.jpg"
        // yields two.
        if (itemType == TYPE_IMAGE && data_url.isNotEmpty()) {
            showImages.addAll(data_url.split(","))
        }
    }
}

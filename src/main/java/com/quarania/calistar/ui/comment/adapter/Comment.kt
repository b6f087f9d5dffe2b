/*
 * Holds one comment as thirteen string fields and makes it Parcelable so it can travel in a
 * Parcel. writeToParcel writes the fields in declaration order, the Parcel constructor reads them
 * back in that same order, and CREATOR calls that constructor. Only data_is_likes and data_likes
 * are var, so those two can change after construction.
 */
package com.quarania.calistar.ui.comment.adapter

import android.os.Parcel
import android.os.Parcelable

/**
 * 评论实体类
 */
data class Comment(
        val data_content: String,
        val data_created_time: String,
        val data_id: String,
        val data_image_url: String,
        val data_is_author: String,
        val data_is_delete: String,
        var data_is_likes: String,
        val data_is_more: String,
        var data_likes: String,
        val data_reply_count: String,
        val data_user_avatar: String,
        val data_user_id: String,
        val data_user_name: String
) : Parcelable {
    /**
     * Reads must follow the exact order of writeToParcel; a swapped pair would load each value
     * into the other field. A null read becomes "", so an unparcelled Comment never holds null.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "")

    /**
     * Adding a field means adding a write here and a read at the same position in the Parcel
     * constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(data_content)
        parcel.writeString(data_created_time)
        parcel.writeString(data_id)
        parcel.writeString(data_image_url)
        parcel.writeString(data_is_author)
        parcel.writeString(data_is_delete)
        parcel.writeString(data_is_likes)
        parcel.writeString(data_is_more)
        parcel.writeString(data_likes)
        parcel.writeString(data_reply_count)
        parcel.writeString(data_user_avatar)
        parcel.writeString(data_user_id)
        parcel.writeString(data_user_name)
    }

    /**
     * Zero means the parcelled data carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks for a static member named CREATOR to rebuild Parcelable objects; naming the
     * companion CREATOR provides it.
     */
    companion object CREATOR : Parcelable.Creator<Comment> {
        override fun createFromParcel(parcel: Parcel): Comment {
            return Comment(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<Comment?> {
            return arrayOfNulls(size)
        }
    }

}

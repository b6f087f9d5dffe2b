/*
 * Holds one user's profile data, with every count and attribute kept as a string rather than a
 * number.
 */
package com.quarania.calistar.model

/**
 * As a data class, equality and copy include imSign, the one mutable field, which defaults to
 * empty and can be set later.
 */
data class User(
        /** Id **/
        val data_id: String,
        /** 昵称 **/
        val data_nickname: String,
        /** 联系电话 **/
        val data_contact_phone: String,
        /** 年龄 **/
        val data_age: String,
        /** 粉丝数量 **/
        val data_fans_count: String,
        /** 关注数量 **/
        val data_follow_count: String,
        /** 动态数量 **/
        val data_moments_count: String,
        /** 消息数量 **/
        val data_notice_count: String,
        /** 个人简介 **/
        val data_self_introduction: String,
        /** 性别 **/
        val data_sex: String,
        /**  头像图片 **/
        val data_user_avatar: String,
        /**   个人背景图片 **/
        val data_cover_image_url: String,
        var imSign: String = ""
)

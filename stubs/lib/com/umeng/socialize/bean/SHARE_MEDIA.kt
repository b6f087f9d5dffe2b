// Stands in for the Umeng share SDK (com.umeng.socialize.bean.SHARE_MEDIA): the share targets.
package com.umeng.socialize.bean

enum class SHARE_MEDIA { WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA }

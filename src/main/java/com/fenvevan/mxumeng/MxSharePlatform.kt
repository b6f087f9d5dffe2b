/*
 * Platform choices that callers use in place of SHARE_MEDIA.
 */
package com.fenvevan.mxumeng

enum class MxSharePlatform {
    WX, WX_CIRCLE, SINA, QQ
}

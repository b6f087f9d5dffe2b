package com.quarania.calistar.utils

import com.fenvevan.mxumeng.MxShareListener
import com.fenvevan.mxumeng.MxSharePlatform

/**
 * MxShareListener with empty bodies; callers override only what they need.
 */
open class SimpleShareListener : MxShareListener {
    override fun onShareStart(platform: MxSharePlatform) {}
    override fun onShareSuccess(platform: MxSharePlatform) {}
    /**
     * Cancel and error carry no platform, unlike start and success.
     */
    override fun onShareCancel() {}
    override fun onShareError(e: Throwable) {}
}

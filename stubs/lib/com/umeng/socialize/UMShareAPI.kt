// Stands in for the Umeng share SDK (com.umeng.socialize.UMShareAPI): no target app is here, so no share comes back
// through onActivityResult.
package com.umeng.socialize

import android.content.Context
import android.content.Intent

class UMShareAPI private constructor() {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    companion object {
        private val instance = UMShareAPI()

        @JvmStatic
        fun get(context: Context) = instance
    }
}

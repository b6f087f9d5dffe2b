/*
 * When the base splash calls startApp, opens StartActivity and finishes the splash.
 */
package com.quarania.calistar.ui.start

import com.mx.draberex.ui.BaseSplashActivity

import org.jetbrains.anko.startActivity

class SplashActivity : BaseSplashActivity() {
    override fun startApp() {
        startActivity<StartActivity>()
        finish()
    }
}

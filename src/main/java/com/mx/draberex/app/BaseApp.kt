package com.mx.draberex.app

import android.app.Application

/**
 * Base Application. app_force_killed_tag is 0 after the system recreated the process, and becomes 1 once the
 * splash has run, so BaseActivity can tell a restored screen from a normal start.
 */
open class BaseApp : Application() {
    companion object {
        /**
         * Gives Java a static getter and setter; the value resets with the process.
         */
        @JvmStatic
        var app_force_killed_tag = 0
    }
}

/*
 * Launch screen that finishes at once when it is a launcher start into a task that already has
 * activities; in every other case it calls startApp.
 */
package com.mx.draberex.ui

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.mx.draberex.app.BaseApp

/**
 * 启动页基类：非任务栈根且由桌面图标启动时直接关闭，否则调用startApp
 */
abstract class BaseSplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Set to 1 on every creation, before super.onCreate runs.
        BaseApp.app_force_killed_tag = 1
        super.onCreate(savedInstanceState)
        val intent = getIntent()
        // Not task root plus MAIN and LAUNCHER means the app's task already exists, so finishing
        // skips startApp.
        if (!isTaskRoot) {
            if (intent != null && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                val action = intent.getAction();
                if (action != null && action.equals(Intent.ACTION_MAIN)) {
                    finish();
                    return;
                }
            }
        }
        startApp()
    }

    /**
     * 初始化后你需要做的
     */
    abstract fun startApp()
}

/*
 * Hosts five bottom tabs and handles leaving the session. Each check change in the bottom radio
 * group makes a FragmentSwitcher swap a fragment into the content container, and checkTab follows
 * the same path. User info from AppHolder sets up the IM manager. Its kick-out callback and a
 * UserKickEvent from the bus both clear login info and relaunch this activity with a logout extra,
 * which onNewIntent turns into the login screen.
 */
package com.quarania.calistar.ui

import android.content.Intent
import android.view.View

import com.blankj.utilcode.util.ToastUtils
import com.car.txlive.roomutil.im.IMMessageMgr
import com.quarania.calistar.AppContext
import com.quarania.calistar.R
import com.quarania.calistar.app.AppHolder
import com.quarania.calistar.event.UserKickEvent
import com.quarania.calistar.model.User
import com.quarania.calistar.ui.circle.CircleFragment
import com.quarania.calistar.ui.home.HomeMomentListFragment
import com.quarania.calistar.ui.live.LiveFragment
import com.quarania.calistar.ui.login.LoginActivity
import com.quarania.calistar.ui.mine.MineFragment
import com.quarania.calistar.ui.source.SourceFragment
import com.quarania.calistar.ui.start.SplashActivity
import com.mx.draberex.app.MxGlobal
import com.mx.draberex.ext.toMain
import com.mx.draberex.ui.BaseActivity
import com.mx.draberex.utils.FragmentSwitcher
import com.fenvevan.mxumeng.UmengHelper
import com.uber.autodispose.AutoDispose

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

import kotlin.system.exitProcess

class MainActivity : BaseActivity() {
    /**
     * Maps each tab tag to one fragment class; the tags must match those used in checkTab.
     */
    private lateinit var fragmentSwitcher: FragmentSwitcher
    /**
     * Time of the last back press that showed the exit hint; it stays 0 until then.
     */
    private var lastTime = 0L
    /**
     * Set on the first UserKickEvent so later events are ignored; nothing here resets it.
     */
    private var kickOut = false
    /**
     * Id of the tab button last handled; it starts at 0 so the first check always goes through.
     */
    private var checkId = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_main
    }

    override fun getMultiStateReplaceView(): View? {
        return null
    }

    override fun getToolbarTitle(): String? {
        return null
    }

    override fun initView() {
        MxGlobal.bus.register(this)
        fragmentSwitcher = FragmentSwitcher(R.id.content, supportFragmentManager)
        fragmentSwitcher
                .addFragment(TAB_HOME, HomeMomentListFragment::class.java)
                .addFragment(TAB_LIVE, LiveFragment::class.java)
                .addFragment(TAB_SOURCE, SourceFragment::class.java)
                .addFragment(TAB_CIRCLE, CircleFragment::class.java)
                .addFragment(TAB_MINE, MineFragment::class.java)

        // Only this listener switches fragments, and checking the already-selected button again is
        // ignored by the checkId guard.
        nav_main.setOnCheckedChangeListener { group, checkedId ->
            if (checkedId == checkId) {
                return@setOnCheckedChangeListener
            }
            checkId = checkedId
            when (checkedId) {
                R.id.tab_circle -> fragmentSwitcher.switchFragment(TAB_CIRCLE)
                R.id.tab_home -> fragmentSwitcher.switchFragment(TAB_HOME)
                R.id.tab_live -> fragmentSwitcher.switchFragment(TAB_LIVE)
                R.id.tab_mine -> fragmentSwitcher.switchFragment(TAB_MINE)
                R.id.tab_source -> fragmentSwitcher.switchFragment(TAB_SOURCE)
            }
        }
        // Checks the home button, which fires the listener above and shows the home fragment
        // first.
        checkTab(TAB_HOME)
    }

    override fun initData() {
        val listener = object : IMMessageMgr.OnImKickOutListener {
            // A new emission from observeUserInfo after this refresh would re-run the IM
            // initialise below.
            override fun onSigExpired() {
                AppHolder.refreshUserInfo()
            }

            override fun onKickOut() {
                ToastUtils.showShort("您的账号在其他设备登录")
                AppHolder.clearLoginInfo()
                // Relaunches this activity with the logout extra; onNewIntent turns it into the
                // login screen.
                val intent: Intent = Intent(this@MainActivity, MainActivity::class.java)
                intent.putExtra("main_intent", "main_logout")
                startActivity(intent)
            }
        }
        // Each User emitted on the main thread sets the kick-out listener again and initialises IM
        // with the stored user id and that user's imSign; errors from initialise are ignored.
        AppHolder.observeUserInfo().toMain().`as`(AutoDispose.autoDisposable<User>(scopeProvider)).subscribe {
            IMMessageMgr.getInstance(AppContext).let { mgr ->
                mgr.setOnKickOutListener(listener)
                mgr.initialize(AppHolder.userId, it.imSign, IM_APP_ID, object : IMMessageMgr.Callback {
                    override fun onSuccess(vararg args: Any?) {
                    }

                    override fun onError(code: Int, errInfo: String?) {
                    }
                })
            }
        }
        // Requested after subscribing, so any user info it yields reaches the subscriber above.
        AppHolder.refreshUserInfo()
    }

    /**
     * 显示tab
     */
    private fun checkTab(tabTag: String) {
        // Checking a button fires the listener in initView, which does the switch; a tag with no
        // match checks nothing.
        when (tabTag) {
            TAB_HOME -> nav_main.check(R.id.tab_home)
            TAB_LIVE -> nav_main.check(R.id.tab_live)
            TAB_MINE -> nav_main.check(R.id.tab_mine)
            TAB_CIRCLE -> nav_main.check(R.id.tab_circle)
            TAB_SOURCE -> nav_main.check(R.id.tab_source)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.let {
            val action = intent.getStringExtra("main_intent")
            action?.let {
                // Only main_logout leads to login, and finishing keeps this activity from staying
                // below the login screen.
                if (it == "main_logout") {
                    startActivity<LoginActivity>()
                    finish()
                }
            }
        }
        // A kill flag of 1 restarts through the splash screen; a missing extra reads as 0 and is
        // skipped.
        if (intent != null && intent.getIntExtra("intent_kill", 0) == 1) {
            protectApp()
        }
    }

    override fun onBackPressed() {
        val nowTime = System.currentTimeMillis()
        // Presses less than 2000 ms apart exit: 10000 then 11500 gives 1500 and exits, while 10000
        // then 12500 gives 2500 and only shows the hint again.
        if (nowTime - lastTime < 2000) {
            super.onBackPressed()
            UmengHelper.onKill(AppContext)
            exitProcess(0)
        } else {
            ToastUtils.showShort("再按一次退出程序")
            lastTime = nowTime
        }
    }

    override fun protectApp() {
        startActivity<SplashActivity>()
        finish()
    }

    override fun onRelease() {
        super.onRelease()
        MxGlobal.bus.unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginError(event: UserKickEvent) {
        // Several kick events may arrive, but only the first one shows the toast, clears login and
        // relaunches.
        if (kickOut) {
            return
        }
        kickOut = true
        ToastUtils.showShort(event.message)
        AppHolder.clearLoginInfo()
        val intent: Intent = Intent(this, MainActivity::class.java)
        intent.putExtra("main_intent", "main_logout")
        startActivity(intent)
    }

    companion object {
        private val TAB_HOME = "tab_home"
        private val TAB_LIVE = "tab_live"
        private val TAB_SOURCE = "tab_source"
        private val TAB_CIRCLE = "tab_circle"
        private val TAB_MINE = "tab_mine"

        // IM SDK app id placeholder
        private const val IM_APP_ID = 0
    }
}

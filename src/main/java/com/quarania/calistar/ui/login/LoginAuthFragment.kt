/*
 * Drives the code-entry login step from an activity-scoped LoginViewModel shared with the rest of
 * the login flow. The fragment subscribes to four view-model streams: login state, send results,
 * countdown ticks and typed digits. Every subscription is bound to AutoDispose, so it ends with
 * the fragment's scope. The phone number comes only from a LoginState, so one carrying a phone
 * must arrive before resending or logging in can use a real number.
 */
package com.quarania.calistar.ui.login

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.blankj.utilcode.util.RegexUtils
import com.quarania.calistar.R
import com.quarania.calistar.ui.MainActivity
import com.quarania.calistar.ui.start.RecommendActivity
import com.jakewharton.rxbinding3.widget.textChanges
import com.mx.draberex.ext.clicksThrottleFirst
import com.mx.draberex.ext.color
import com.mx.draberex.ext.toMain
import com.mx.draberex.ui.BaseFragment
import com.uber.autodispose.AutoDispose

import io.reactivex.functions.Consumer

/**
 * Second login step: takes the code for the phone number held in the shared LoginViewModel and
 * opens MainActivity on success, with RecommendActivity on top of it.
 */
class LoginAuthFragment : BaseFragment() {

    /**
     * This stays empty until renderLoginState sees a LoginState with a phone. Until then, resend
     * only shows a toast and login is sent an empty phone.
     */
    private var phoneStr = ""

    private lateinit var mViewModel: LoginViewModel

    override fun getLayoutId(): Int {
        return R.layout.fragment_login_auth
    }

    override fun getMultiStateReplaceView(): View? {
        return null
    }

    override fun initView(parentView: View) {
        // Scoping to the activity returns the same LoginViewModel instance its other fragments
        // get. The activity!! call throws if the fragment is detached.
        mViewModel = ViewModelProvider(activity!!).get(LoginViewModel::class.java)
        renderMultiState(mViewModel)
        renderDialogState(mViewModel)

        view!!.findViewById<TextView>(R.id.btn_resend)
            .clicksThrottleFirst()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // This checks the stored phoneStr, not anything typed here.
                if (RegexUtils.isMobileSimple(phoneStr)) {
                    mViewModel.sendAuthCode(phoneStr)
                } else {
                    showToast("请输入正确的手机号")
                }
            }

        mViewModel.observeLoginState()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(Consumer {
                renderLoginState(it)
            })

        mViewModel.observeSendState()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(Consumer {
                // Clearing the input makes textChanges emit an empty list, which in turn blanks
                // all four digit boxes.
                view!!.findViewById<EditText>(R.id.et_number)
                    .setText(null)
            })

        mViewModel.observeLoginCountDown()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe(Consumer {
                renderCountDown(it)
            })

        view!!.findViewById<ImageView>(R.id.btn_back)
            .clicksThrottleFirst()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                activity?.onBackPressed()
            }

        // The array order sets which box shows which character position, index 0 through 3.
        val tvNum = arrayOf(
            view!!.findViewById<TextView>(R.id.tvNum1),
            view!!.findViewById<TextView>(R.id.tvNum2),
            view!!.findViewById<TextView>(R.id.tvNum3),
            view!!.findViewById<TextView>(R.id.tvNum4)
        )

        // Mirror each typed digit into its box and log in once all four are entered
        view!!.findViewById<EditText>(R.id.et_number).textChanges()
            .skipInitialValue()
            .map {
                // The list size is the number of characters typed, which decides when login fires.
                it.toList()
            }
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // Positions past the typed length return null and clear their box. For example,
                // "12" fills boxes 1 and 2 and empties boxes 3 and 4.
                tvNum.forEachIndexed { index, textView ->
                    val char = it.getOrNull(index)
                    textView.text = char?.toString()
                }
                // Login fires each time the text becomes exactly four characters long. Longer
                // input fills only the four boxes and sends nothing.
                if (it.size == 4) {
                    mViewModel.login(
                        phoneStr,
                        view!!.findViewById<EditText>(R.id.et_number).text.toString()
                    )
                }
            }
    }

    override fun initData() {

    }

    /**
     * A positive value shows the seconds left and disables the button; zero or less re-enables it.
     * For example, 30 shows "30秒后重新获取验证码" in grey.
     */
    private fun renderCountDown(second: Int) {
        if (second > 0) {
            view!!.findViewById<TextView>(R.id.btn_resend).text =
                "${second}秒后重新获取验证码"
            view!!.findViewById<TextView>(R.id.btn_resend).isEnabled = false
            view!!.findViewById<TextView>(R.id.btn_resend).setTextColor(color("#FF505050"))
        } else {
            view!!.findViewById<TextView>(R.id.btn_resend).text =
                "重新获取验证码"
            view!!.findViewById<TextView>(R.id.btn_resend).isEnabled = true
            view!!.findViewById<TextView>(R.id.btn_resend).setTextColor(color("#FFF43737"))
        }
    }

    private fun renderLoginState(loginState: LoginState) {
        // A null phone keeps the earlier phoneStr and label.
        loginState.phone?.let {
            this.phoneStr = it
            view!!.findViewById<TextView>(R.id.tv_show_phone).apply {
                text = "验证码已发送到${phoneStr}"
            }
        }

        // A null loginSuccess counts as not logged in. RecommendActivity starts second, so it sits
        // above MainActivity, and finishing this activity takes login off the back stack.
        if (loginState.loginSuccess == true) {
            startActivity(Intent(activity!!, MainActivity::class.java))
            startActivity(Intent(activity!!, RecommendActivity::class.java))
            activity?.finish()
        }

    }
}

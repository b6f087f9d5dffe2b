/*
 * Phone-number login screen: it checks the typed number and asks the LoginViewModel, shared across
 * the activity, to send an auth code. Each send-state emission from the view model moves to
 * LoginAuthFragment, but only while this fragment is resumed. A countdown stream from the same
 * view model drives the send button's label and whether it is enabled. It also builds the
 * agreement text with two clickable links, and the back button closes the whole activity.
 */
package com.quarania.calistar.ui.login

import android.content.Intent
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.navOptions
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SpanUtils
import com.quarania.calistar.R
import com.quarania.calistar.net.privateContract
import com.quarania.calistar.ui.web.SimpleWebActivity
import com.mx.draberex.ext.clicksThrottleFirst
import com.mx.draberex.ext.color
import com.mx.draberex.ext.toMain
import com.mx.draberex.ui.BaseFragment
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import kotlinx.android.synthetic.main.fragment_login_phone.*

class LoginPhoneFragment : BaseFragment() {
    private lateinit var mViewModel: LoginViewModel
    // Set true in onResume and false in onPause; renderLoginState reads it so send events that
    // arrive while paused do not navigate.
    private var isStart = false

    override fun getLayoutId(): Int = R.layout.fragment_login_phone

    override fun initView(parentView: View) {
        // Scoped to the activity so the auth screen gets the same instance; activity!! throws if
        // the fragment is detached.
        val viewModel = ViewModelProvider(activity!!).get(LoginViewModel::class.java)
        renderMultiState(viewModel)
        renderDialogState(viewModel)

        mViewModel = viewModel

        // Clicks are throttled; an invalid number shows a toast and sends no request.
        btn_send.clicksThrottleFirst()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                val phone = et_phone.text.toString()
                if (RegexUtils.isMobileSimple(phone)) {
                    mViewModel.sendAuthCode(phone)
                } else {
                    showToast("请输入正确的手机号")
                }
            }

        // Every emission triggers a navigation attempt, so a duplicate send event while resumed
        // navigates again.
        viewModel.observeSendState().toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                renderLoginState()
            }

        // Bound to the view: the countdown goes on after LoginAuthFragment replaces this view.
        viewModel.observeLoginCountDown().toMain()
            .`as`(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(viewLifecycleOwner, Lifecycle.Event.ON_DESTROY)))
            .subscribe(this::renderCountDown)

        // Without LinkMovementMethod the ClickableSpans below receive no taps.
        tv_agreement.movementMethod = LinkMovementMethod.getInstance()
        val span = SpanUtils()
            .append("登录代表同意")
            .setForegroundColor(color(R.color.black_33))
            .append("《服务协议》")
            .setForegroundColor(color(R.color.colorPrimary))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    startActivity(
                        Intent(
                            activity!!,
                            LoginContractActivity::class.java
                        )
                    )
                }

                // Drops the default link underline and keeps the colour set by SpanUtils.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            })
            .append("和")
            .setForegroundColor(color(R.color.black_33))
            .append("《隐私协议》")
            .setForegroundColor(color(R.color.colorPrimary))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    SimpleWebActivity.start(requireContext(), privateContract, "隐私协议")
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }

            })
            .create()
        tv_agreement.text = span

        btn_back.clicksThrottleFirst()
            .toMain()
            .`as`(AutoDispose.autoDisposable(scopeProvider))
            .subscribe {
                // Finishes the activity instead of popping the navigation back stack.
                activity?.finish()
            }
    }

    override fun onResume() {
        super.onResume()
        isStart = true
    }

    override fun onPause() {
        super.onPause()
        isStart = false
    }

    // Only delegates to the base class.
    override fun lazyLoad() {
        super.lazyLoad()
    }

    override fun initData() {}

    private fun renderCountDown(second: Int) {

        // For example, second = 30 shows the label with 30 and disables the button; 0 or a
        // negative value restores the default label and re-enables it.
        if (second > 0) {
            btn_send.text = "${second}秒后重新获取验证码"
            btn_send.isEnabled = false
        } else {
            btn_send.text = "获取验证码"
            btn_send.isEnabled = true
        }
    }

    private fun renderLoginState() {
        // only navigate while the fragment is resumed
        if (this.isStart)
            // Enter slides in from the right; going back reverses both directions.
            findNavController().navigate(R.id.LoginAuthFragment, null, navOptions {
                anim {
                    enter = R.anim.slide_right_in
                    exit = R.anim.slide_left_out
                    popEnter = R.anim.slide_left_in
                    popExit = R.anim.slide_right_out
                }
            })
    }


    override fun getMultiStateReplaceView(): View? = null
}

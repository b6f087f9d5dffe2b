/*
 * Drives a phone-and-SMS-code login screen through RxJava subjects that the UI observes.
 * sendAuthCode requests a code, signals the send, records the phone in the login state and starts
 * a 60-second countdown. login posts mobile and code, then either stores or clears the session in
 * AppHolder and updates the state. Both show a loading dialog on subscribe and an error dialog on
 * failure, and are bound to this view model's lifecycle through autoDisposable.
 */
package com.quarania.calistar.ui.login

import com.google.gson.Gson
import com.quarania.calistar.model.ErrorBody
import com.quarania.calistar.model.LoginBean
import com.quarania.calistar.net.Api
import com.quarania.calistar.net.parseIgnoreResult
import com.quarania.calistar.request.ReqLogin
import com.quarania.calistar.app.AppHolder
import com.mx.draberex.net.MxHttpException
import com.mx.draberex.net.handlerErrorInfo
import com.mx.draberex.ui.BaseViewModel
import com.uber.autodispose.autoDisposable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class LoginViewModel : BaseViewModel() {

    /**
     * Starts from LoginState.initial(), so the value reads in both success handlers always find a
     * state to copy.
     */
    private val loginState = BehaviorSubject.createDefault(LoginState.initial())
    /**
     * Has no replay, so only observers already subscribed see the 1 sent after a code goes out.
     */
    private val sendSmsState = PublishSubject.create<Int>()
    /**
     * A value of 0 means no countdown is running, and late subscribers get the seconds left.
     */
    private val countDownLogin = BehaviorSubject.createDefault<Int>(0)
    /**
     * Kept so that a restarted countdown or onCleared can cancel the running timer.
     */
    private var countDownLoginDisposable: Disposable? = null

    override fun onCleared() {
        super.onCleared()
        countDownLoginDisposable?.dispose()
    }

    fun observeLoginState(): Observable<LoginState> {
        // Drops a state equal to the one just emitted.
        return loginState.hide().distinctUntilChanged()
    }

    fun observeLoginCountDown(): Observable<Int> {
        return countDownLogin.hide()
    }

    fun observeSendState(): Observable<Int> {
        return sendSmsState.hide()
    }

    fun login(mobile: String, code: String) {
        Api.login(ReqLogin(mobile, code))
            .flatMap { response ->
                if (response.isSuccessful) {
                    // A successful response with an empty body still yields a LoginBean, built
                    // reflectively through its no-argument constructor.
                    val loginBean = response.body() ?: let {
                        LoginBean::class.java.newInstance()
                    }
                    Single.just(loginBean)
                } else {
                    // The error JSON's message, or fixed fallback text, becomes the
                    // MxHttpException message. With no error body, a separate fixed message is
                    // used.
                    response.errorBody()?.string()?.let {
                        val errorBody = Gson().fromJson(it, ErrorBody::class.java)
                        Single.error(MxHttpException(errorBody.message ?: "出错了"))
                    } ?: let { Single.error(MxHttpException("网络异常")) }
                }
            }
            .doOnSuccess {
                //保存登录信息
                AppHolder.refreshLoginInfo(it)
            }
            .doOnError {
                //登录失败清空登录信息
                AppHolder.clearLoginInfo()
            }
            .doOnSubscribe {
                showLoadingDialog()
            }.autoDisposable(this).subscribe({
                dismissDialog()
                (loginState.value
                    ?: throw NullPointerException("BehaviorSubject<${LoginState::class.java}> not contain value."))
                    .copy(mobile, null, true).let {
                        loginState.onNext(it)
                    }
            }, {
                showErrorDialog(handlerErrorInfo(it))
            })
    }

    fun sendAuthCode(phone: String) {
        Api.getAuthCode(phone)
            .parseIgnoreResult()
            .doOnSubscribe {
                showLoadingDialog()
            }
            .autoDisposable(this)
            .subscribe({
                dismissDialog()
                // Sent before the state change and the countdown start, so send observers react
                // first.
                sendSmsState.onNext(1)
                (loginState.value
                    ?: throw NullPointerException("BehaviorSubject<${LoginState::class.java}> not contain value."))
                    .copy(phone, true, null).let {
                        loginState.onNext(it)
                    }
                // Each successful send restarts the countdown from 60.
                startLoginCountDown()
            }, {
                showErrorDialog(handlerErrorInfo(it))
            })
    }

    /**
     * 开始倒计时
     */
    private fun startLoginCountDown() {
        //清空之前的倒计时
        countDownLoginDisposable?.dispose()
        // Ticks 0 to 60 map to 60 down to 0. For example, tick 0 gives 60 and tick 60 gives 0, and
        // completion then posts 0 again.
        Observable.interval(1, TimeUnit.SECONDS)
            .take(61)
            .map {
                60 - it
            }.doOnComplete {
                //结束时等于0与未开始状态相同
                countDownLogin.onNext(0)
            }.doOnSubscribe {
                countDownLoginDisposable = it
            }.autoDisposable(this)
            .subscribe {
                countDownLogin.onNext(it.toInt())
            }
    }

}

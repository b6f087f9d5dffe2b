/*
 * Base ViewModel that exposes UI state as two RxJava streams. Page-level multi-layout state lives
 * in a BehaviorSubject that starts at LOADING, and one-shot dialog and toast events go through a
 * PublishSubject; the IMultiStateController and IDialogController overrides push values into
 * these. Views read them through observeMultiViewState and observeDialogState, which hide the
 * subjects so subscribers cannot emit. The class is also an AutoDispose LifecycleScopeProvider:
 * its lifecycle starts at CREATED and moves to CLEARED in onCleared, which ends every subscription
 * bound to it.
 */
package com.mx.draberex.ui

import android.view.View
import androidx.lifecycle.ViewModel
import com.mx.draberex.state.dialog.DialogState
import com.mx.draberex.state.dialog.IDialogController
import com.mx.draberex.state.multi.IMultiStateController
import com.mx.draberex.state.multi.MultiState
import com.uber.autodispose.lifecycle.CorrespondingEventsFunction
import com.uber.autodispose.lifecycle.LifecycleEndedException
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

/**
 * 描述 [BaseViewModel]
 */
open class BaseViewModel : ViewModel(), LifecycleScopeProvider<BaseViewModel.ViewModelEvent>,
    IDialogController, IMultiStateController {
    //多布局状态
    protected val multiState: BehaviorSubject<MultiState> =
        BehaviorSubject.createDefault(MultiState.LOADING())
    /**
     * A function named getMultiState would clash on the JVM with the getter generated for the
     * multiState property, so JvmName gives it the distinct name multiStateOf.
     */
    @JvmName("multiStateOf") protected fun getMultiState() = multiState

    //对话框状态
    protected val dialogState: PublishSubject<DialogState> =
        PublishSubject.create()

    //页面生命周期
    private val lifecycleEvents: BehaviorSubject<ViewModelEvent> =
        BehaviorSubject.createDefault(ViewModelEvent.CREATED)

    /**
     * 订阅View多布局状态数据
     * @return 多布局状态数据
     */
    open fun observeMultiViewState(): Observable<MultiState> =
        multiState.distinctUntilChanged().hide()

    /**
     * 订阅对话框状态数据
     * @return 对话框状态数据
     */
    open fun observeDialogState(): Observable<DialogState> = dialogState.hide()

    /**
     * Backed by a BehaviorSubject, so a new subscriber first receives the current event, CREATED
     * or CLEARED.
     */
    override fun lifecycle(): Observable<ViewModelEvent> =
        lifecycleEvents.hide()

    //ViewModel生命周期绑定，前后声明周期必须一致
    override fun correspondingEvents(): CorrespondingEventsFunction<ViewModelEvent> =
        CORRESPONDING_EVENTS

    /**
     * AutoDispose reads this current value and passes it to correspondingEvents to find the event
     * that ends a new subscription.
     */
    override fun peekLifecycle(): ViewModelEvent? = lifecycleEvents.value

    /**
     * CLEARED is emitted before super.onCleared so streams bound to this scope are disposed while
     * the ViewModel is being cleared.
     */
    override fun onCleared() {
        lifecycleEvents.onNext(ViewModelEvent.CLEARED)
        super.onCleared()
    }

    /**
     * Dialog events use a PublishSubject, so an event sent while nobody is subscribed is lost and
     * is not replayed later.
     */
    override fun showToast(msg: String) {
        dialogState.onNext(DialogState.TOAST(msg))
    }

    override fun showLoadingDialog() {
        dialogState.onNext(DialogState.LOADING())
    }

    override fun showLoadingDialog(msg: String?) {
        dialogState.onNext(DialogState.LOADING(msg))
    }

    override fun showLoadingDialog(msg: String?, cancelable: Boolean) {
        dialogState.onNext(DialogState.LOADING(msg, cancelable))
    }

    override fun showSuccessDialog(msg: String?) {
        dialogState.onNext(DialogState.SUCCESS(msg))
    }

    override fun showErrorDialog(msg: String?) {
        dialogState.onNext(DialogState.ERROR(msg))
    }

    override fun dismissDialog() {
        dialogState.onNext(DialogState.DISMISS)
    }

    /**
     * multiState replays its latest value, so a view that subscribes after this call still renders
     * the loading state.
     */
    override fun showLoading() {
        multiState.onNext(MultiState.LOADING())
    }

    override fun showLoading(msg: String?) {
        multiState.onNext(MultiState.LOADING(msg))
    }

    override fun showEmpty(emptyMsg: String?) {
        multiState.onNext(MultiState.LOAD_EMPTY(emptyMsg))
    }

    override fun showEmpty(emptyMsg: String?, retryAction: (() -> Unit)?) {
        showEmpty(emptyMsg)
    }

    override fun showError(errorMsg: String?) {
        multiState.onNext(MultiState.LOAD_ERROR(errorMsg))
    }

    override fun showError(errorMsg: String?, retryAction: (() -> Unit)?) {
        showError(errorMsg)
    }

    override fun showNetworkError(errorMsg: String?) {
        multiState.onNext(MultiState.NETWORK_ERROR(errorMsg))
    }

    override fun showNetworkError(errorMsg: String?, retryAction: (() -> Unit)?) {
        showNetworkError(errorMsg)
    }

    /**
     * LOAD_SUCCESS is the state that brings back the normal content layout.
     */
    override fun restoreView() {
        multiState.onNext(MultiState.LOAD_SUCCESS)
    }

    override fun showCustomView(view: View) {
        //todo
    }

    /**
     * [ViewModelEvent] 生命周期事件
     *
     */
    enum class ViewModelEvent {
        /**
         * 已创建
         */
        CREATED,

        /**
         * 已销毁
         */
        CLEARED;
    }

    /**
     * Maps the event current at subscribe time to the event that ends the subscription.
     */
    companion object {
        private val CORRESPONDING_EVENTS =
            CorrespondingEventsFunction<ViewModelEvent> { event ->
                when (event) {
                    // A subscription made while CREATED is disposed at CLEARED. Binding after
                    // CLEARED throws LifecycleEndedException, because there is no later event to
                    // end on.
                    ViewModelEvent.CREATED -> ViewModelEvent.CLEARED
                    else -> throw LifecycleEndedException(
                        "Cannot bind to ViewModel lifecycle after onCleared."
                    )
                }
            }
    }
}

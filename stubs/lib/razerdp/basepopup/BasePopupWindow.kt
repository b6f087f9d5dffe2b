// Stands in for BasePopup 2.2 (razerdp.basepopup.BasePopupWindow): a PopupWindow dropped under an anchor, its content
// made by the subclass on first use and animated in and out. With setAlignBackground(true) it fills the window below the
// anchor with a dimmed backdrop that closes it when tapped; otherwise it is as tall as its content.
package razerdp.basepopup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.annotation.LayoutRes

abstract class BasePopupWindow(context: Context?) {
    abstract class OnDismissListener {
        abstract fun onDismiss()
    }

    val context: Context = context!!
    private val backdrop = FrameLayout(this.context)
    private val popup = PopupWindow(backdrop, -1, -2, true)
    private var contentView: View? = null
    private var alignBackground = false
    private var onDismissListener: OnDismissListener? = null

    abstract fun onCreateContentView(): View

    open fun onViewCreated(contentView: View) {}

    open fun onCreateShowAnimation(): Animation? = null

    open fun onCreateDismissAnimation(): Animation? = null

    fun createPopupById(@LayoutRes layoutId: Int): View = LayoutInflater.from(context).inflate(layoutId, backdrop, false)

    /**
     * Content is made on first use here, not in the constructor as in BasePopup's own
     * BasePopupWindow.
     */
    private fun content(): View = contentView ?: onCreateContentView().also {
        contentView = it
        it.isClickable = true
        backdrop.addView(it)
        onViewCreated(it)
    }

    /** The content's height, measured at the screen's width before it is first laid out. */
    val height: Int
        get() = content().run {
            if (measuredHeight == 0) measure(View.MeasureSpec.makeMeasureSpec(context.resources.displayMetrics.widthPixels, View.MeasureSpec.EXACTLY), 0)
            measuredHeight
        }

    fun setAlignBackground(alignBackground: Boolean): BasePopupWindow = apply { this.alignBackground = alignBackground }

    fun setOutSideTouchable(touchable: Boolean): BasePopupWindow = apply { popup.isOutsideTouchable = touchable }

    fun setOnDismissListener(listener: OnDismissListener): BasePopupWindow = apply { onDismissListener = listener }

    fun showPopupWindow(anchor: View) {
        val content = content()
        popup.height = if (alignBackground) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        backdrop.setBackgroundColor(if (alignBackground) 0x80000000.toInt() else 0)
        backdrop.setOnClickListener { dismiss() }
        popup.setOnDismissListener { onDismissListener?.onDismiss() }
        popup.showAsDropDown(anchor)
        onCreateShowAnimation()?.let { content.startAnimation(it) }
    }

    fun dismiss() {
        val content = contentView ?: return
        if (!popup.isShowing) return
        val animation = onCreateDismissAnimation()
        if (animation == null) popup.dismiss() else {
            content.startAnimation(animation)
            content.postDelayed({ popup.dismiss() }, animation.duration)
        }
    }
}

/*
 * Shows a full-screen result page with a message, a close icon and up to two buttons. Each control
 * removes the fragment and then runs its matching callback.
 */
package com.quarania.calistar.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.quarania.calistar.R
import com.mx.draberex.utils.setViewVisible

class SuccessPageFragment(content: String = "",
						  showLeftBtn: Boolean = false,
						  showRightBtn: Boolean = true,
						  leftStr: String? = null,
						  rightStr: String? = null,
						  val closeEvent: (() -> Unit)? = null,
						  val leftEvent: (() -> Unit)? = null,
						  val rightEvent: (() -> Unit)? = null) : Fragment() {
	// The texts and flags live in the arguments, so a page the system recreates (after rotation
	// or a restore, through the no-argument constructor) shows the same; the callbacks are not kept.
	init {
		arguments = bundleOf("content" to content, "showLeftBtn" to showLeftBtn, "showRightBtn" to showRightBtn, "leftStr" to leftStr, "rightStr" to rightStr)
	}
	/**
	 * Each getter reads the Bundle built in init, so the values stay readable from the first
	 * lifecycle call onward. A null leftStr or rightStr stays null.
	 */
	val content get() = requireArguments().getString("content")
	val showLeftBtn get() = requireArguments().getBoolean("showLeftBtn")
	val showRightBtn get() = requireArguments().getBoolean("showRightBtn")
	val leftStr get() = requireArguments().getString("leftStr")
	val rightStr get() = requireArguments().getString("rightStr")

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.dialog_commit_success, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val mainLayout = view.findViewById<LinearLayout>(R.id.bg_dialog)
		val ivCloseBtn = view.findViewById<ImageView>(R.id.iv_close)
		val tvTipContent = view.findViewById<TextView>(R.id.tv_content)
		val leftBtn = view.findViewById<TextView>(R.id.btn_left)
		val rightBtn = view.findViewById<TextView>(R.id.btn_right)
		// 拦截点击，防止穿透到下层界面
		mainLayout.setOnClickListener {

		}
		tvTipContent.text = content
		// The buttons are only ever made visible here. Nothing hides a button whose flag is false,
		// so that depends on the layout. A shown button with a null label displays empty text.
		if(showLeftBtn) {
			setViewVisible(leftBtn)
			leftBtn.text = leftStr
			leftBtn.setOnClickListener {
				dismiss()
				leftEvent?.invoke()
			}
		}
		if(showRightBtn) {
			setViewVisible(rightBtn)
			rightBtn.text = rightStr
			rightBtn.setOnClickListener {
				dismiss()
				rightEvent?.invoke()
			}
		}
		// The close icon is wired whatever the flags are, so the page can be closed even with both
		// buttons off.
		ivCloseBtn.setOnClickListener {
			dismiss()
			closeEvent?.invoke()
		}
	}

	private fun dismiss() {
		// The fragment is removed through the activity's manager, the same one showSuccessPage
		// adds it with. The commit allows state loss, so a tap after the state is saved still
		// removes it.
		requireActivity().supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
	}
}

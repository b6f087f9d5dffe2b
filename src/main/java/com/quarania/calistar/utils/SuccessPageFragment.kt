package com.quarania.calistar.utils

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.quarania.calistar.R
import com.mx.draberex.utils.setViewVisible

/**
 * Full-screen success page whose buttons and close icon remove the page before running their
 * callbacks.
 */
class SuccessPageFragment(val content: String,
						  val showLeftBtn: Boolean = false,
						  val showRightBtn: Boolean = true,
						  val leftStr: String? = null,
						  val rightStr: String? = null,
						  val closeEvent: (() -> Unit)? = null,
						  val leftEvent: (() -> Unit)? = null,
						  val rightEvent: (() -> Unit)? = null) : Fragment() {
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
		// Each button is only made visible and wired when its flag is set; a null label leaves it
		// with empty text.
		if(showLeftBtn) {
			setViewVisible(leftBtn)
			leftBtn.text = leftStr
			leftBtn.setOnClickListener {
				// Removal comes first, so a callback that adds another page puts it on top of a
				// page that is already gone.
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
		ivCloseBtn.setOnClickListener {
			dismiss()
			closeEvent?.invoke()
		}
	}

	private fun dismiss() {
		// Removes itself through the activity's fragment manager, matching how showSuccessPage
		// adds it; requireActivity throws once detached.
		requireActivity().supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
	}
}

package com.quarania.calistar.widget.gift

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide

/**
 * A child of the live screen's gift container: slides in with the sender and the gift, stays for
 * SHOW_TIME, then hides and frees its slot.
 */
class GiftMsgView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), IGiftAnimPlayer {

    private val ivAvatar = ImageView(context)
    private val tvMsg = TextView(context).apply { setTextColor(Color.WHITE) }
    private val ivGift = ImageView(context)
    private val tvCombo = TextView(context).apply { setTextColor(Color.YELLOW); textSize = 20f }
    private var finish: Runnable? = null

    override val isPlaying: Boolean get() = finish != null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setBackgroundColor(0x66000000)
        val size = (36 * resources.displayMetrics.density).toInt()
        addView(ivAvatar, LayoutParams(size, size))
        addView(tvMsg)
        addView(ivGift, LayoutParams(size, size))
        addView(tvCombo)
        visibility = INVISIBLE
    }

    override fun play(action: SendGiftAction, onFinish: () -> Unit) {
        Glide.with(this).load(action.avatar).into(ivAvatar)
        Glide.with(this).load(action.giftIcon).into(ivGift)
        tvMsg.text = "${action.nickname}\n送出 ${action.giftName}"
        tvCombo.text = "x${action.combo}"
        visibility = VISIBLE
        translationX = -width.toFloat()
        animate().translationX(0f).setDuration(300).start()
        finish = Runnable {
            finish = null
            visibility = INVISIBLE
            onFinish()
        }
        postDelayed(finish, SHOW_TIME)
    }

    override fun stop() {
        removeCallbacks(finish)
        finish = null
        animate().cancel()
        visibility = INVISIBLE
    }

    companion object {
        const val SHOW_TIME = 3000L
    }
}

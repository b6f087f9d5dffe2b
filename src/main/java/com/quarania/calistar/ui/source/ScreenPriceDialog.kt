/*
 * Edits a shared PriceScreenItem in one of two modes: a 0 to 100 range slider, when isSeekScreen
 * is true, or typed minimum and maximum prices. The slider listener writes into the item only in
 * slider mode. OK either keeps slider mode or parses the typed fields, then calls
 * onPriceSelectedListener and dismisses. Reset clears the fields and puts the item back at the
 * full slider range. On open, the item's mode decides whether the slider or the text fields show
 * its stored values.
 */
package com.quarania.calistar.ui.source

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.EditText
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.quarania.calistar.R
import com.quarania.calistar.ui.source.item.PriceScreenItem
import com.jaygoo.widget.OnRangeChangedListener
import com.jaygoo.widget.RangeSeekBar
import razerdp.basepopup.BaseLazyPopupWindow
import razerdp.util.SimpleAnimationUtils

class ScreenPriceDialog(popupContext: Context, val priceItem :PriceScreenItem, val onPriceSelectedListener : () -> Unit) : BaseLazyPopupWindow(popupContext){
    override fun onCreateContentView(): View = createPopupById(R.layout.dialog_screen_price)

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)

        val etMin = contentView.findViewById<EditText>(R.id.et_min)
        val etMax = contentView.findViewById<EditText>(R.id.et_max)
        val tvRange = contentView.findViewById<TextView>(R.id.tv_range)
        val seekBar = contentView.findViewById<RangeSeekBar>(R.id.seek_price)
        val btnReset = contentView.findViewById<TextView>(R.id.btn_reset)
        val btnOk = contentView.findViewById<TextView>(R.id.btn_ok)

        btnReset.setOnClickListener {
            etMin.setText(null)
            etMax.setText(null)
            seekBar.setProgress(0f, 100f)
            // The full range is written directly, so after a reset the item holds 0 to 100 in
            // slider mode whatever the slider callback does.
            priceItem.isSeekScreen = true
            priceItem.minPrice = 0
            priceItem.maxPrice = 100
        }

        btnOk.setOnClickListener {
            val minPrice = etMin.text.toString()
            val maxPrice = etMax.text.toString()
            // With both fields empty, the slider keeps effect. Its values were already written by
            // onRangeChanged, or, left untouched after typed prices, it still spans the full range.
            if(minPrice.isEmpty() && maxPrice.isEmpty()) {
                if (!priceItem.isSeekScreen) priceItem.reset()
                priceItem.isSeekScreen = true
            } else {
                priceItem.isSeekScreen = false
                // Empty or non-numeric fields fall back to the range ends, for example a min of
                // "30" with an empty max gives 30 to 100.
                priceItem.minPrice = minPrice.toIntOrNull() ?: 0
                priceItem.maxPrice = maxPrice.toIntOrNull() ?: 100
                // With a reversed range the toast shows, and the popup stays open without calling
                // the listener.
                if(priceItem.minPrice > priceItem.maxPrice) {
                    ToastUtils.showShort("最低价不能大于最高价")
                    return@setOnClickListener
                }
            }
            onPriceSelectedListener.invoke()
            dismiss()
        }


        // Steps of 1 between 0 and 100 match the 0 and 100 used as the item's bounds, with tick
        // labels every 20.
        seekBar.setRange(0F, 100F, 1F)
        seekBar.setTickMarkTextArray(arrayOf("0", "20", "40", "60", "80", "100"))
        seekBar.setOnRangeChangedListener(object : OnRangeChangedListener {
            override fun onStartTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {
                // Touching either thumb switches the item to slider mode, so the drag's values are
                // stored below.
                priceItem.isSeekScreen = true
            }

            override fun onStopTrackingTouch(view: RangeSeekBar?, isLeft: Boolean) {}

            override fun onRangeChanged(view: RangeSeekBar?, leftValue: Float, rightValue: Float,
                                        isFromUser: Boolean) {
                val min = leftValue.toInt()
                val max = rightValue.toInt()
                // Only the slider mode takes the slider's values, so placing the thumbs for typed
                // prices keeps them.
                if (priceItem.isSeekScreen) {
                    priceItem.minPrice = min
                    priceItem.maxPrice = max
                }
                when {
                    min == 0 && max == 100 -> tvRange.text = "价格不限"
                    min == 0 -> tvRange.text = "${max}万以下"
                    max == 100 -> tvRange.text = "${min}万以上"
                    else -> tvRange.text = "${min}~${max}万"
                }
            }
        })
        // In slider mode the thumbs move to the stored range and the fields clear. In typed mode
        // the thumbs span the full range, and each field is left empty when its bound equals 0 or
        // 100.
        if(priceItem.isSeekScreen) {
            seekBar.setProgress(priceItem.minPrice.toFloat(), priceItem.maxPrice.toFloat())
            etMin.setText(null)
            etMax.setText(null)
        } else {
            seekBar.setProgress(0f,100f)
            etMin.setText(if(priceItem.minPrice == 0) "" else priceItem.minPrice.toString())
            etMax.setText(if(priceItem.maxPrice == 100) "" else priceItem.maxPrice.toString())
        }
    }

    override fun onCreateShowAnimation(): Animation? {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(-height,0, 200)
    }

    override fun onCreateDismissAnimation(): Animation? {
        return SimpleAnimationUtils.getTranslateVerticalAnimation(0,-height, 200)
    }
}

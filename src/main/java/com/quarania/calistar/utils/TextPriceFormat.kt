/*
 * Writes a price as prefix, number and suffix, with the number larger. A null or empty price shows
 * a fixed text instead.
 */
package com.quarania.calistar.utils

import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils

fun TextView.showCarPrice(price:String?, prefix: String = "￥", suffix: String = "万",
						  priceSize: Int = 17,
						  otherSize: Int = 12) {
	if(price.isNullOrEmpty()) {
		this.text = "价格电议"
	} else {
		// The true flag makes the sizes dp, giving 12dp symbols around a 17dp number by default.
		SpanUtils.with(this)
			.append(prefix)
			.setFontSize(otherSize, true)
			.append(price)
			.setFontSize(priceSize, true)
			.append(suffix)
			.setFontSize(otherSize, true)
			.create()
	}
}

// Stand-in for the chat list adapter of the Tencent live-room demo UI (com.car.txlive): one text row per entry in the
// ListView it is given, kept scrolled to the newest.
package com.car.txlive.ui.common.msg

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ListView
import android.widget.TextView

class TCChatMsgListAdapter(private val context: Activity, private val listView: ListView, private val data: ArrayList<TCChatEntity>) : BaseAdapter() {
    override fun getCount() = data.size

    override fun getItem(position: Int) = data[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView as? TextView ?: TextView(context).apply { setTextColor(Color.WHITE); setPadding(8, 4, 8, 4) }
        val entity = data[position]
        view.text = "${entity.senderName ?: ""}${entity.content ?: ""}"
        return view
    }

    override fun notifyDataSetChanged() {
        super.notifyDataSetChanged()
        listView.setSelection(count - 1)
    }
}

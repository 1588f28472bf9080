/*
 * Each row's root view is a TextView holding the file name; checkedPosition marks the one
 * highlighted row, and a tap moves it, redraws the old and new rows and passes the file to the
 * listener.
 */
package com.briretix.student.lib.fragment.pad.datacenter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.FileCommon
import com.briretix.student.lib.util.ConstDef

/**
 * A section's files, as grid cells or list rows after showType. Tapping a file checks it and
 * tells the listener.
 */
class QuoteZyPadAdapter(val context: Context?, var showType: ConstDef.RecyclerViewShowStyleType) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ClickListener {
        fun click(common: FileCommon?)
    }

    var dataList: List<FileCommon>? = null
    /**
     * -1 means no row is checked.
     */
    var checkedPosition = -1
    private var listener: ClickListener? = null

    fun setData(list: List<FileCommon>?) {
        dataList = list
        notifyDataSetChanged()
    }

    fun setListener(listener: ClickListener) {
        this.listener = listener
    }

    /**
     * Every row gets the same type, GRID 0 or LIST 1, so a new showType takes effect only for rows
     * bound after a notify call.
     */
    override fun getItemViewType(position: Int): Int = showType.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == ConstDef.RecyclerViewShowStyleType.GRID.ordinal) R.layout.item_file_grid else R.layout.item_file_list
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val common = dataList!![position]
        // Both layouts must have a TextView as their root, or this cast fails.
        val textView = holder.itemView as TextView
        textView.text = common.name
        textView.setBackgroundColor(if (position == checkedPosition) Color.rgb(0xBB, 0xDE, 0xFB) else Color.rgb(0xEE, 0xEE, 0xEE))
        textView.setOnClickListener {
            val old = checkedPosition
            // bindingAdapterPosition is read at tap time, so it is the row's current position even
            // if rows moved after binding.
            checkedPosition = holder.bindingAdapterPosition
            // Redrawing the old row clears its highlight; at -1 there is no row to clear.
            if (old >= 0) notifyItemChanged(old)
            notifyItemChanged(checkedPosition)
            listener?.click(common)
        }
    }

    override fun getItemCount(): Int = dataList?.size ?: 0
}

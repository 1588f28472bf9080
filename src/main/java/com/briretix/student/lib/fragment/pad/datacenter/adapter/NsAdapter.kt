/*
 * Backs a list of plain strings with one selected row. getView binds each row's text view and
 * marks it selected when its index equals the stored position. itemSelected moves that mark,
 * clearing the remembered view before selecting the new one.
 */
package com.briretix.student.lib.fragment.pad.datacenter.adapter

import android.content.Context
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.briretix.student.lib.R

class NsAdapter(val context: Context, val data: MutableList<String>) : BaseAdapter() {

    private var mSelectPosition: Int = 0
    /**
     * Last text view marked as selected, kept so the next selection can clear it.
     */
    private var mSelectView: View? = null


    fun appendData(typeData: List<String>) {
        data.addAll(typeData)
    }


    // Data set observers are intentionally ignored
    override fun registerDataSetObserver(dataSetObserver: DataSetObserver?) {}

    override fun unregisterDataSetObserver(dataSetObserver: DataSetObserver?) {}

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(i: Int): String {
        return if (i >= 0 && i < data.size) data[i] else ""
    }

    override fun getItemId(i: Int): Long {
        return i.toLong()
    }

    override fun getView(i: Int, convertView: View?, viewGroup: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_sp, viewGroup, false)

        val item = getItem(i)
        view.setBackgroundResource(R.drawable.class_filter_selector_pad)
        val textView = view.findViewById<TextView>(R.id.tv_item)
        setOnItemSelect(i, textView)
        textView.setText(item)
        return view
    }


    private fun setOnItemSelect(i: Int, view: View) {
        view.isSelected = i == mSelectPosition
        if (view.isSelected) mSelectView = view
    }

    /**
     * The old view is checked against the new index while the stored position still holds the old
     * one, so it ends unselected unless the same row is picked again.
     */
    fun itemSelected(view: View, i: Int) {
        if (mSelectView != null)
            setOnItemSelect(i, mSelectView!!)
        mSelectPosition = i
        setOnItemSelect(i, view)
    }
}

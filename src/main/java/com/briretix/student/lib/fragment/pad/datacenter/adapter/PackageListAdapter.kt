/*
 * Shows package sections as rows with per-type file counts and supports filtering them by name.
 * setList records the full list only while no search key is set. A caller therefore sets the key
 * first and then passes the parseItems result, which leaves dataList as the unfiltered source.
 */
package com.briretix.student.lib.fragment.pad.datacenter.adapter

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.briretix.student.lib.R
import com.briretix.student.lib.fragment.pad.datacenter.logic.PackageItem

class PackageListAdapter : BaseQuickAdapter<PackageItem, BaseViewHolder>(R.layout.item_package_teaching, null) {

    /** Every section of the loaded package, kept while a search shows a part of it. */
    var dataList: ArrayList<PackageItem>? = null
    private var mSearchKey: String? = null
    val searchKey: String?
        get() = mSearchKey

    fun setSearchKey(key: String?) {
        mSearchKey = key
    }

    override fun setList(list: Collection<PackageItem>?) {
        // A null key means the list is complete, so it replaces the saved copy; a null list is
        // saved as empty.
        if (mSearchKey == null) dataList = ArrayList(list ?: emptyList())
        super.setList(list)
    }

    /** The sections whose name contains the key; all of them for a null key. */
    fun parseItems(list: List<PackageItem>?, key: String?): ArrayList<PackageItem> =
        ArrayList(list.orEmpty().filter { key == null || it.name.contains(key) })

    override fun convert(holder: BaseViewHolder, item: PackageItem) {
        holder.getView<TextView>(R.id.tv_noteNum).text = getFileDsc(item.noteNum)
        holder.getView<TextView>(R.id.tv_courseware).text = getFileDsc(item.coursewareNum)
        holder.getView<TextView>(R.id.tv_video_num).text = getFileDsc(item.videoNum)
        holder.getView<TextView>(R.id.tv_live_num).text = getFileDsc(item.liveNum)
        holder.getView<TextView>(R.id.tv_package_name).text = item.name
    }

    /**
     * Zero gives a fixed no-content label; any other count is wrapped, for example 3 becomes 共3项.
     */
    fun getFileDsc(num: Int): String {
        return if (num == 0) {
            "无内容"
        } else {
            "共${num}项"
        }
    }
}

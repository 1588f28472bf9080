/*
 * Binds published teaching packages into rows showing name, publisher, section count, update date
 * and a publisher icon.
 */
package com.briretix.student.lib.fragment.pad.datacenter.adapter

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.koushikdutta.urlimageviewhelper.UrlImageViewHelper
import com.briretix.student.lib.AppLike
import com.briretix.student.lib.R
import com.briretix.student.lib.api.response.PublishTm
import com.briretix.student.lib.util.ImageUtil
import com.briretix.student.lib.util.Res
import com.briretix.util.TimeUtil

class TeacherPackageAdapter : BaseQuickAdapter<PublishTm, BaseViewHolder>(R.layout.item_resource_teacher_group, null) {
    override fun convert(holder: BaseViewHolder, item: PublishTm) {
        holder.setText(R.id.tv_package_name, item.name)

        var publisher = item.publisher
        // Rows published by the signed-in user show a fixed self label instead of the publisher
        // name.
        if (item.publishUserId == AppLike.getAppLike().user.id) {
            publisher = "我"
        }

        holder.setText(R.id.tv_name, publisher)
        holder.setText(R.id.tv_num, "共" + item.sectionsLength + "讲")

        // Formats updateTime as month-day using the shared format constant and appends an updated
        // suffix.
        holder.setText(R.id.tv_date, com.briretix.student.lib.util.TimeUtil.dateToStrLong(item.updateTime, TimeUtil.formatStringMD) + "更新")

        val itemView = holder.itemView

        val resource = itemView.context.resources
        // A text image drawn from the package name serves as the default drawable while the icon
        // URL loads or when it cannot be shown.
        val bitmap = ImageUtil.createTextImage(item.name)
        val bitmapDrawable = BitmapDrawable(resource, bitmap)

        val ciHeadView = holder.getView<ImageView>(R.id.ci_header)
        UrlImageViewHelper.setUrlDrawable(ciHeadView, Res.getRealImgUrl(item.publishIcon), bitmapDrawable)

    }

}

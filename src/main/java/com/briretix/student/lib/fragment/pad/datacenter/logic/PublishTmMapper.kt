/*
 * Maps a publish-list reply to the same reply object: it gathers the distinct non-null publisher
 * ids, so u1, u2, u1 become [u1, u2], and makes one user-info call; a page with no ids skips the
 * call.
 */
package com.briretix.student.lib.fragment.pad.datacenter.logic

import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.response.PublishTmRsp

import io.reactivex.rxjava3.functions.Function

/**
 * Fills each entry's publisher name and icon from the publishers' user infos, in the request's
 * own thread, then hands the same response on. If that call fails the list shows without names.
 */
object PublishTmMapper : Function<PublishTmRsp, PublishTmRsp> {
    override fun apply(rsp: PublishTmRsp): PublishTmRsp {
        val ids = rsp.rs?.mapNotNull { it.publishUserId }?.distinct()
        if (!ids.isNullOrEmpty()) {
            RetrofitHelper.getService().getUserInfos(ids).subscribe(PublishInfoObserver(rsp))
        }
        return rsp
    }
}

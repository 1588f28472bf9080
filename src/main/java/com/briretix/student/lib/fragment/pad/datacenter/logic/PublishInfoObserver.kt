/*
 * Copies each user's name and avatar onto every entry of the held response whose publishUserId
 * equals that user's id; completion, errors and subscription do nothing.
 */
package com.briretix.student.lib.fragment.pad.datacenter.logic

import com.briretix.student.lib.api.response.NcUserInfo
import com.briretix.student.lib.api.response.PublishTmRsp

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class PublishInfoObserver(private val rsp: PublishTmRsp): Observer<List<NcUserInfo>> {
    override fun onComplete() {
    }

    override fun onError(e: Throwable?) {
    }

    override fun onNext(t: List<NcUserInfo>?) {
        // 把publishName填进去
        if (t != null) {
            // Every user is checked against every entry, so all entries by one user get filled,
            // and a later user with the same id overwrites earlier values.
            for(userinfo in t){
                rsp.rs?.let{
                    for(publish in it){
                        if(publish.publishUserId == userinfo.id){
                            publish.publisher = userinfo.name
                            publish.publishIcon = userinfo.avatarUrl
                        }
                    }
                }
            }
        }
    }

    override fun onSubscribe(d: Disposable?) {
    }
}

/*
 * Holds the state of a resource screen: the filter choices, and the published resources as
 * LiveData. loadAllCategory fetches the teacher groups and three category lists, and publishes
 * their names for display. fliter turns chosen positions into ids for loadPublishList, whose
 * result replaces publishList. findRes filters that loaded list by name, and getSectionFileType
 * reads files out of sectionCache. Network work runs on the io scheduler and results are delivered
 * on the main thread, where the LiveData values are set. fliter indexes the category lists, so
 * those lists must be loaded first.
 */
package com.briretix.student.lib.fragment.pad.datacenter.logic

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.briretix.student.lib.AppLike
import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.request.PreServiceReq
import com.briretix.student.lib.api.request.PublishTMReq
import com.briretix.student.lib.api.response.FileCommon
import com.briretix.student.lib.api.response.PreServiceCatagroy
import com.briretix.student.lib.api.response.PublishTm
import com.briretix.student.lib.api.response.PublishTmRsp
import com.briretix.student.lib.api.response.Section
import com.briretix.student.lib.api.response.TeacherGroupResp
import com.briretix.student.lib.base.BaseViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Function3
import io.reactivex.rxjava3.schedulers.Schedulers

class ResourceCenterViewModel: BaseViewModel() {
    val selectFileCommon: MutableLiveData<FileCommon> = MutableLiveData()
    /**
     * Only ever appended to, never cleared. Entry i lines up with name i in teachGroups, and
     * fliter relies on that.
     */
    val teacherGroupList: MutableList<TeacherGroupResp> = arrayListOf()
    val subjectList: MutableList<PreServiceCatagroy> = arrayListOf()
    val gradeList: MutableList<PreServiceCatagroy> = arrayListOf()
    val semesterList: MutableList<PreServiceCatagroy> = arrayListOf()
    val sectionCache: Map<String, Section> = emptyMap()

    val publishList :MutableLiveData<List<PublishTm>> = MutableLiveData()
    val teachGroups: MutableLiveData<List<String>> = MutableLiveData()
    val subjectType :MutableLiveData<List<String>> = MutableLiveData()
    val gradeType :MutableLiveData<List<String>> = MutableLiveData()
    val semesterType :MutableLiveData<List<String>> = MutableLiveData()
    fun getPublibList(): List<PublishTm>? {
        return publishList.value
    }
    /**
     * Each call sends a new request. On success the result replaces publishList and is not
     * appended to it.
     */
    fun loadPublishList(groupId:Int? = null,subject:String? = null,grade:String? = null,semester:String? = null){
        showLoading()
        val req = PublishTMReq(50,0)
        req.groupId = groupId
        req.subject = subject
        req.grade = grade
        req.semester = semester
        // PublishTmMapper is applied on the io thread before the response reaches the main thread.
        RetrofitHelper.getService().getPublishTM(req).map (PublishTmMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<PublishTmRsp> {
                override fun onNext(t: PublishTmRsp?) {
                    // A null response or a null rs shows the empty state. An empty but non-null rs
                    // still counts as content and sets an empty list.
                    if(t!= null && t.rs != null){
                        showContent()
                        // Copies rs into a new list, so the LiveData value is a separate list
                        // object from the response's own list.
                        val publishTmList = arrayListOf<PublishTm>()
                        publishTmList.addAll(t.rs)
                        publishList.value = publishTmList
                    }else{
                        showEmpty("空数据")
                    }
                }

                override fun onError(e: Throwable?) {
                    showError(e)
                }

                override fun onComplete() {
                }

                override fun onSubscribe(d: Disposable?) {
                }

            })
    }
    fun getTeacherGroup(){
        RetrofitHelper.getService().getTeacherGroup(AppLike.getAppLike().encodeToken)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<TeacherGroupResp>>{
                override fun onComplete() {
                }

                override fun onError(e: Throwable?) {
                }

                // Names are rebuilt from the whole accumulated teacherGroupList, not just from
                // this response.
                override fun onNext(t: List<TeacherGroupResp>?) {
                    if(t != null){
                        teacherGroupList.addAll(t)
                        val names = mutableListOf<String>()
                        for (group in teacherGroupList) {
                            names.add(group.groupName)
                        }
                        teachGroups.value = names
                    }
                }

                override fun onSubscribe(d: Disposable?) {
                }

            })
    }
    fun loadAllCategory(){
        getTeacherGroup()
        // zip waits for one result from each of the three requests before it fills anything. If
        // any request fails, onError does nothing and no list is changed.
        Observable.zip(RetrofitHelper.getService().getTCategory(PreServiceReq(0)),
            RetrofitHelper.getService().getTCategory(PreServiceReq(1)),
            RetrofitHelper.getService().getTCategory(PreServiceReq(2)),
            Function3<List<PreServiceCatagroy>,List<PreServiceCatagroy>,List<PreServiceCatagroy>,Unit>{
                    // The lambda's parameter order maps request types 0, 1 and 2 to subjects,
                    // grades and semesters. It adds to the lists on the io thread.
                    subjects, grades, semesters ->
                subjectList.addAll(subjects)
                gradeList.addAll(grades)
                semesterList.addAll(semesters)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Unit>{
                // The names are published here, on the main thread after observeOn, once the
                // zipped item has filled all three lists.
                override fun onComplete() {
                    val subjects = dealCatagory(subjectList)
                    val grades = dealCatagory(gradeList)
                    val semesters = dealCatagory(semesterList)
                    subjectType.value = subjects
                    gradeType.value = grades
                    semesterType.value = semesters
                }

                override fun onError(e: Throwable?) {
                }

                override fun onNext(t: Unit?) {
                }

                override fun onSubscribe(d: Disposable?) {
                }

            })

    }
    /**
     * Keeps the input order, so position n in the result matches element n of the source list.
     */
    fun dealCatagory(preServiceCatagroys: List<PreServiceCatagroy>): List<String> {
        val categoryNames = mutableListOf<String>()
        for(category in preServiceCatagroys){
            categoryNames.add(category.name)
        }
        return categoryNames
    }


    /**
     * Returns a new LiveData on each call. If several section files have the type, each one
     * overwrites the value and the last wins. With no match, or no section, the LiveData has no
     * value.
     */
    fun getSectionFileType(sectionId:String,packageId:String,type:Int): LiveData<List<FileCommon>> {
        val resultCache = MutableLiveData<List<FileCommon>>()
        val section = sectionCache[sectionId]
        section?.sectionFiles?.let {
            for(sectionFile in it){
                if(sectionFile.type == type){
                    val fileCommons = mutableListOf<FileCommon>()
                    sectionFile.files?.let {files ->
                        for(fileCommon in files) {
                            fileCommons.add(fileCommon.commonFile)
                        }
                    }
                    resultCache.value = fileCommons
                }
            }
        }
        return resultCache
    }

    /**
     * Position 0 means no filter, and n means list[n-1]. For example, subject=2 uses
     * subjectList[1].cateId. A position past the end of a list throws IndexOutOfBoundsException.
     */
    fun fliter(group: Int, subject: Int, grade: Int, semester: Int) {
        loadPublishList(if(group>0)teacherGroupList[group-1].groupId else null,
            if(subject>0)subjectList[subject-1].cateId else null,if(grade>0)gradeList[grade-1].cateId else null,
            if(semester>0)semesterList[semester-1].cateId else null)
    }

    /**
     * The match is a case-sensitive substring test on name, so "ab" matches "Tab" but not "AB". If
     * nothing is loaded, the result is an empty list.
     */
    fun findRes(query: String?):LiveData<List<PublishTm>> {
        val result= MutableLiveData<List<PublishTm>>()
        // isEmpty is also true for null, which is why the query!! below cannot fail.
        if(TextUtils.isEmpty(query)){
            result.value = publishList.value
            return result
        }
        val publishTms = publishList.value
        val r = arrayListOf<PublishTm>()
        publishTms?.let{
            for(publishTm in it){
                if(publishTm.name.contains(query!!)) r.add(publishTm)
            }
        }
        result.value = r
        return result
    }
}

/*
 * Loads a teaching material's sections over the network, caches each response by material id, and
 * turns the sections into PackageItem rows with per-type file counts. queryFiles, queryFile, and
 * findPackage with a query read only that cache, so a load must succeed for an id first. Each call
 * returns a new LiveData.
 */
package com.briretix.student.lib.fragment.pad.datacenter.logic

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.briretix.student.lib.api.RetrofitHelper
import com.briretix.student.lib.api.request.PreServiceMaterialReq
import com.briretix.student.lib.api.response.FileCommon
import com.briretix.student.lib.api.response.Section
import com.briretix.student.lib.api.response.SectionResp
import com.briretix.student.lib.base.BaseViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class PackageViewModel : BaseViewModel() {

    // Loaded section responses, keyed by teaching material id
    val sectionCache = mutableMapOf<String, SectionResp>()


    /**
     * A cache hit sets the value before returning, so observers get it at once; otherwise the
     * request runs on the io scheduler and the value arrives on the main thread.
     */
    fun getTeachingMaterialById(materialId: String): LiveData<List<PackageItem>> {
        showLoading()
        val data = MutableLiveData<List<PackageItem>>()
        val sectionResp = sectionCache[materialId]
        if (sectionResp != null) {
            solveSectionResult(sectionResp, data)
        } else {
            RetrofitHelper.getService().getTeachingMaterialById(PreServiceMaterialReq(materialId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<SectionResp?> {
                        override fun onComplete() {

                        }

                        override fun onSubscribe(d: Disposable?) {
                        }

                        override fun onNext(t: SectionResp?) {
                            solveSectionResult(t, data)
                            if (t != null) {
                                // Only non-null responses are cached, so an empty result makes the
                                // next call go to the network again.
                                sectionCache[materialId] = t
                            }
                        }

                        override fun onError(e: Throwable?) {
                            showError(e)
                        }

                    })
        }
        return data
    }

    /**
     * A response with null sections still shows content, with an empty list.
     */
    private fun solveSectionResult(t: SectionResp?, data: MutableLiveData<List<PackageItem>>) {
        if (t != null) {
            showContent()
            data.value = convertSectionToItem(t.sections)
        } else {
            showEmpty("空数据")
        }
    }

    private fun convertSectionToItem(sections: List<Section>?): List<PackageItem> {
        val result = mutableListOf<PackageItem>()
        if (sections != null) {
            for (section in sections) {
                val item = PackageItem(section.myId, section.name)
                val sectionFiles = section.sectionFiles
                if (sectionFiles != null) {
                    for (sectionFile in sectionFiles) {
                        // Codes 0 to 3 set the note, courseware, video and live counts; other
                        // codes are ignored. A repeated type overwrites the earlier count, e.g.
                        // type 1 with 4 files then type 1 with 2 leaves coursewareNum at 2.
                        when (sectionFile.type) {
                            0 -> item.noteNum = sectionFile.files?.size ?: 0
                            1 -> item.coursewareNum = sectionFile.files?.size ?: 0
                            2 -> item.videoNum = sectionFile.files?.size ?: 0
                            3 -> item.liveNum = sectionFile.files?.size ?: 0
                            else -> {

                            }
                        }
                    }
                }
                result.add(item)
            }
        }

        return result
    }

    fun queryFiles(resId: String, packageId: String, type: Int): List<FileCommon> {
        val result = mutableListOf<FileCommon>()
        // An uncached material gives an empty list; files of the requested type are gathered from
        // every section whose id matches packageId.
        val sectionResp = sectionCache[resId] ?: return result

        sectionResp.sections?.forEach { section ->
            if (section.myId == packageId) {
                section.sectionFiles?.forEach { sectionFile ->
                    if (sectionFile.type == type) {
                        sectionFile.files?.forEach {
                            result.add(it.commonFile)
                        }
                    }
                }
            }
        }
        return result
    }

    fun queryFile(resId: String, packageId: String, type: Int, query: String?): List<FileCommon> {
        val resfile = queryFiles(resId, packageId, type)
        // A null or empty query returns every file, which also makes the non-null assertion below
        // hold; matching is case-sensitive and files with no name are dropped.
        if (TextUtils.isEmpty(query)) return resfile
        return resfile.filter {
            it.name?.contains(query!!)?:false
        }
    }

    fun findPackage(itemId: String, query: String?):LiveData<List<PackageItem>>{
        val data = MutableLiveData<List<PackageItem>>()
        if(TextUtils.isEmpty(query)){
            // An empty query falls back to the full load, which may go to the network.
            return getTeachingMaterialById(itemId)
        }

        // Filtering uses only cached sections and skips the loading states; an uncached id gives
        // an empty list.
        val oldData = sectionCache[itemId]
        val newSection = mutableListOf<Section>()
        oldData?.sections?.forEach{
            if (it.name?.contains(query!!)?:false){
                newSection.add(it)
            }
        }
        data.value = convertSectionToItem(newSection)
        return data
    }
}

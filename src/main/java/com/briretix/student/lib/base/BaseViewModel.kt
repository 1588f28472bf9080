/*
 * Base ViewModel that reports UI state through one LiveData, mErrorHandler. Each helper assigns a
 * new handle object to it for the observing view to act on. Assigning value directly requires the
 * main thread. LiveData keeps only the latest value, so of two quick calls an inactive observer
 * sees just the second. launchUI runs blocks in viewModelScope, which is cancelled when the
 * ViewModel is cleared.
 */
package com.briretix.student.lib.base

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 *  @description :ViewModel基类
 */
open class BaseViewModel : ViewModel() {

    /**
     * 错误处理，使用LiveData回调到UI强制处理
     */
    val mErrorHandler: MutableLiveData<DefalutHandle> = MutableLiveData()

    /**
     * 在viewModelScope中启动协程
     */
    fun launchUI(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch { block() }

    /**
     * 显示loading
     */
    fun showLoading() {
        mErrorHandler.value = LoadingHandle()
    }

    /**
     * 显示加载内容
     */
    fun showContent(){
        mErrorHandler.value = ContentHandle()
    }

    fun submitSucess(content: String?){
        mErrorHandler.value = SubmitSuccess(content ?: "提交成功")
    }

    fun submitFail(content: String?){
        mErrorHandler.value = SubmitFailue(content ?: "提交失败")
    }
    /**
     * 只有toast
     */
    fun toastHandle(content: String){
        mErrorHandler.value = ToastHandle(content)
    }

    /**
     * 处理网络请求错误信息
     */
    fun showNetError(code: Int, msg: String) {
        mErrorHandler.value = NetWorkErrorHandle(code, msg)
    }

    /**
     * 处理非网络错误信息
     */
    fun showError(e: Throwable?) {
        var content = e?.message
        // TextUtils.isEmpty is true for a null exception, a null message or an empty message, so
        // content is always non-null before the !! below.
        if (TextUtils.isEmpty(content)) {
            content = "异常"
        }
        mErrorHandler.value = ErrorHandle(content!!)
    }

    /**
     * 显示空布局
     */
    fun showEmpty(msg: String) {
        mErrorHandler.value = EmptyHandle(msg)
    }
}

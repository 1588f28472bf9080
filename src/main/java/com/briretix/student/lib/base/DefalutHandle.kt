/*
 * UI-state hierarchy; Loading and Content carry no msg, so ResourceCenterActivity shows no toast
 * for them, while every other kind must be built with one.
 */
package com.briretix.student.lib.base

/**
 * 界面状态，由BaseViewModel.mErrorHandler发给界面；msg为要告诉用户的文字。
 */
open class DefalutHandle(val msg: String? = null)

class LoadingHandle : DefalutHandle()

class ContentHandle : DefalutHandle()

class SubmitSuccess(msg: String) : DefalutHandle(msg)

class SubmitFailue(msg: String) : DefalutHandle(msg)

class ToastHandle(msg: String) : DefalutHandle(msg)

/**
 * code carries a numeric error code beside the text.
 */
class NetWorkErrorHandle(val code: Int, msg: String) : DefalutHandle(msg)

class ErrorHandle(msg: String) : DefalutHandle(msg)

class EmptyHandle(msg: String) : DefalutHandle(msg)

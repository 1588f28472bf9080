/*
 * Keeps a bridge call's method name; parse() fills params, which stays empty unless the raw
 * arguments are a list.
 */
package cn.briretix.bridge.msg

/**
 * 桥接消息基类。params为构造时传入的原始参数（已解码的值列表），parse()后可按下标读取。
 */
open class CTMessage(val method: String, private val rawParams: Any?) {

    var params: List<Any?> = emptyList()

    open fun parse() {
        params = (rawParams as? List<*>)?.toList() ?: emptyList()
    }
}

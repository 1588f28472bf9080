/*
 * Builds its two children in code, the text field first and the delete key second, and tests reach
 * them by those indexes. Typing, taps on the field, clearing and the delete key all report through
 * one Listener.
 */
package com.briretix.student.lib.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 搜索框：一行输入框（键盘动作为搜索）和一个删除键。输入时回调onTextChanged，删除键清空文字并回调deleteKey。
 */
class searchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    interface Listener {
        /**
         * Default empty bodies let a caller override only the callbacks it needs.
         */
        fun onTextChanged(key: String) {}
        fun click() {}
        fun deleteKey() {}
    }

    private var listener: Listener? = null
    private val editText = EditText(context)
    private val deleteView = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        editText.isSingleLine = true
        editText.imeOptions = EditorInfo.IME_ACTION_SEARCH
        editText.hint = "搜索"
        editText.setOnClickListener { listener?.click() }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Fires on every change, including clearText, so a delete tap reports onTextChanged
            // with empty text before deleteKey.
            override fun afterTextChanged(s: Editable?) {
                listener?.onTextChanged(s.toString())
            }
        })
        deleteView.text = "×"
        // Padding values are in pixels, not dp.
        deleteView.setPadding(16, 8, 16, 8)
        deleteView.setOnClickListener {
            // Clearing comes first, so deleteKey's handler already sees an empty field.
            clearText()
            listener?.deleteKey()
        }
        // Width 0 with weight 1 gives the field all the space the delete key leaves.
        addView(editText, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(deleteView)
    }

    fun setOnEditorActionListener(l: TextView.OnEditorActionListener?) {
        editText.setOnEditorActionListener(l)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** Puts the caret in the text field. */
    fun showSearchEditText() {
        editText.requestFocus()
        // Moves the caret to the end of any existing text.
        editText.setSelection(editText.text.length)
    }

    fun clearText() {
        editText.setText("")
    }
}

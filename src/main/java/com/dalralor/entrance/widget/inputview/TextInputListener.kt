package com.dalralor.entrance.widget.inputview

/**
 * 输入框的各种事件监听
 */
interface TextInputListener {

    /**
     * 点击搜索时触发
     */
    fun onSearch()

    /**
     * 发生提交事件时的回调
     */
    fun onTextSubmit(text: String)

    /**
     * 粘贴文本时回调
     */
    fun onTextPaste(pastText: String)

    /**
     * 文本清空时回调
     */
    fun onTextClear(oldText: String)

    /**
     * 开始语音识别时回调
     */
    fun onRecordStart()

    /**
     * 结束语音识别时回调
     */
    fun onRecordStop()
}

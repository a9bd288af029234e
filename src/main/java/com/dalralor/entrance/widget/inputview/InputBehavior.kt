package com.dalralor.entrance.widget.inputview

/**
 * 用于约束输入视图的行为
 */
interface InputBehavior {

    /**
     * 设置输入框的模式
     */
    fun setInputMode(mode: Int)

    /**
     * 返回输入框是否已处于可接收输入状态
     */
    fun isInputReady(): Boolean

    /**
     * 在判断输入框为可接收输入状态后，输入文本到输入框中
     */
    fun handleInputText(text: String): Boolean

}

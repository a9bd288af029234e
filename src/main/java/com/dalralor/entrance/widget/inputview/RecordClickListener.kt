package com.dalralor.entrance.widget.inputview

/**
 * 语音录制按钮的点击监听
 */
interface RecordClickListener {

    /**
     * 点击语音录制按钮
     */
    fun onRecordClick()

    /**
     * 点击波形区域时
     */
    fun onWaveClick()
}

package com.dalralor.entrance.widget.inputview

/**
 * 语音识别开始、结束监听
 */
interface SpeechResultListener {

    /**
     * 触发录音后的回调
     */
    fun onRecordStarted()

    /**
     * 语音识别结果的回调
     * @param result 识别结果，包含文本内容及是否为最终结果
     */
    fun onSpeechResult(result: ASRSuccessResult)

    /**
     * 语音识别失败的回调
     */
    fun onSpeechError()

}

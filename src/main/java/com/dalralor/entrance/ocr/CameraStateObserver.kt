/*
 * Reacts to each progressLiveData value by looking up the fragment's current camera panel on every
 * change; while no panel exists yet, the value is simply dropped.
 */
package com.dalralor.entrance.ocr

import androidx.lifecycle.Observer

/**
 * 为 true 时让相机面板开始题目检测，检测回调交给 ViewModel；为 false 时隐藏检测。
 */
class CameraStateObserver(private val fragment: OCRFragment) : Observer<Boolean> {

    override fun onChanged(value: Boolean) {
        if (value) {
            OCRFragment.getCameraPanel(fragment)?.startQuestionDetect {
                fragment.viewModel.mark()
            }
        } else {
            OCRFragment.getCameraPanel(fragment)?.hideQuestionDetect()
        }
    }
}

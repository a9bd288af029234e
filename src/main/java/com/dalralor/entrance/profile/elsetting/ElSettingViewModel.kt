/*
 * On construction, asks UpdateHelper.isCanUpdate(false) once and publishes the Boolean answer
 * through hasNewVersion for the settings screen to observe.
 */
package com.dalralor.entrance.profile.elsetting

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ss.android.update.UpdateHelper
import com.dalralor.platform.base.arch.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ElSettingViewModel : BaseViewModel(){
    val hasNewVersion = MutableLiveData<Boolean>()

    init {
        checkIfHasNewVersion()
    }

    // 检查是否有新版本
    private fun checkIfHasNewVersion(){
        // The query runs on the IO dispatcher, but assigning LiveData.value requires the main
        // thread, hence the switch back before the assignment.
        viewModelScope.launch(Dispatchers.IO) {
            val newVersion = UpdateHelper.getInstance().isCanUpdate(false)
            withContext(Dispatchers.Main){
                hasNewVersion.value = newVersion
            }
        }

    }
}

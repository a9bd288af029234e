/*
 * Applies a non-null plus state to each VipLockable item of the current list, then reposts that
 * same list; a null state or list does nothing.
 */
package com.dalralor.entrance.searchresult.viewmodels

import androidx.lifecycle.MutableLiveData
import com.dalralor.entrance.searchresult.entities.VipLockable

fun MutableLiveData<DiffResultHolder>.updatePlusState(plusState: Boolean?) {
   if (plusState != null) {
      val currentList = value?.newList
      if (currentList != null) {
         for (item in currentList) {
            (item as? VipLockable)?.updateVipLock(plusState)
         }
      }

      if (currentList != null) {
         postValue(DiffResultHolder(currentList, null, false))
      }
   }
}

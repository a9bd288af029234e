/*
 * Fills HomeState through three independent background requests that observeHomeState starts: the
 * home request, the popup request and the user rights request. Only the home request is skipped
 * while one is already loading, and only it is reported to the quality monitor. The popup request
 * only switches the praise dialog and leaves state unchanged. The rights request stores its result
 * only on success.
 */
package com.dalralor.entrance.home

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.dallaren.quality.QualityReporter
import com.dalralor.entrance.home.hotdoc.HotDocViewModel
import com.dalralor.entrance.searchresult.CommonDialogFactory
import com.dalralor.network.await
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.platform.praisedialog.dialog.PraiseDialogController
import com.dalralor.quality.business.MainQualityScene
import com.dalralor.quality.net.ApiRequestReporter
import kotlinx.coroutines.Dispatchers

class HomeViewModel(
    homeState: HomeState
) : HotDocViewModel<HomeState>(homeState) {

    fun observeHomeState() {
        withState {
            // Skip when a home request is already in flight
            if (it.response !is Loading) {
                // One reporter per request, so start, end and error are reported against the same
                // event.
                val apiMonitor = ApiRequestReporter(QualityReporter.createEvent(MainQualityScene.Home), "/el/v0/app/home")
                apiMonitor.reportInfo()
                suspend { ClientApiHolder.getClientApi().Home().await() }.execute(Dispatchers.IO) { state ->
                    when (state) {
                        is Uninitialized, is Loading -> copy(response = state)
                        is Success -> {
                            apiMonitor.reportEnd()
                            // setStatistics receives null when the body or its deviceStatistics is
                            // null.
                            CommonDialogFactory.setStatistics(state()?.deviceStatistics)
                            copy(
                                respOfHome = state(),
                                response = state,
                                welcomeWords = state()?.data?.welcomeWords
                            )
                        }
                        is Fail -> {
                            apiMonitor.reportException(state.error)
                            copy(response = state)
                        }
                    }
                }
            }
        }

        suspend { ClientApiHolder.getClientApi().GetPop().await() }.execute(Dispatchers.IO) { state ->
            if (state is Success) {
                // The dialog is enabled only when availableList contains 1, and a null list counts
                // as disabled.
                PraiseDialogController.setEnabled(
                    state()?.availableList?.contains(1) ?: false
                )
            } else if (state is Fail) {
                // Uninitialized and Loading leave the flag as it was, and only a failure disables
                // it.
                PraiseDialogController.setEnabled(false)
            }
            // copy() keeps the state as it is, so this request's progress is never stored.
            copy()
        }

        withState {
            // On failure or loading, the earlier userRightResp is kept rather than cleared.
            suspend { ClientApiHolder.getClientApi().GetUserRight().await() }.execute(Dispatchers.IO) { state ->
                if (state is Success) copy(userRightResp = state()) else copy()
            }
        }
    }
}

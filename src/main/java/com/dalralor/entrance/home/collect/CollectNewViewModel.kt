/*
 * Loads the collection overview for a logged-in account and folds the result into CollectNewState.
 * refreshIfLoggedIn checks the account service and reads the current state, then skips the request
 * while a previous one is Loading. Otherwise it runs CollectionOverview on Dispatchers.IO through
 * Mavericks execute. Every Async update replaces respOfCollectionOverview, and only a Success also
 * fills the lists and counts, with books converted by toBookList. Each method first asks
 * PatchProxy and returns early when it reports isSupported.
 */
package com.dalralor.entrance.home.collect

import com.airbnb.mvrx.Fail
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksViewModel
import com.airbnb.mvrx.Success
import com.airbnb.mvrx.Uninitialized
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.document.search.toBookEntity
import com.dalralor.entrance.profile.history.entity.DocumentBookEntity
import com.dalralor.network.await
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.platform.services.Services
import com.dalralor.xxy.model.nano.Collection
import kotlinx.coroutines.Dispatchers

/**
 * State changes only through copy inside the execute reducer below; toBookList only builds a list.
 */
class CollectNewViewModel constructor(state: CollectNewState) :
    MavericksViewModel<CollectNewState>(state) {
    fun refreshIfLoggedIn() {
        if (PatchProxy.proxy(
                arrayOf<Any?>(),
                this,
                changeQuickRedirect,
                false,
                1_628
            ).isSupported
        ) {
            return
        }
        // When the account service is null or the user is not logged in, nothing runs and the
        // state stays as it was.
        Services.getAccountService()?.let {
            if (it.isLogin) {
                withState {
                    if (PatchProxy.proxy(
                            arrayOf(it),
                            this,
                            changeQuickRedirect,
                            false,
                            1_626
                        ).isSupported
                    ) {
                        return@withState
                    }
                    val respOfCollectionOverview = it.respOfCollectionOverview
                    // A request already in flight stops any further request from here.
                    if (respOfCollectionOverview is Loading) {
                        return@withState
                    }
                    // execute first reduces with Loading and later with Success or Fail, so the
                    // Loading guard above blocks a second request until the first one settles.
                    suspend {
                        ClientApiHolder.getClientApi().CollectionOverview().await()
                    }.execute(Dispatchers.IO) { async ->
                        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(
                            arrayOf<Any?>(
                                this,
                                async
                            ),
                            this@CollectNewViewModel,
                            changeQuickRedirect,
                            false,
                            1_625
                        )
                        if (patchProxyResult.isSupported) {
                            // A supported patch result becomes the whole new state in place of the
                            // reducer below.
                            return@execute patchProxyResult.result as CollectNewState
                        }
                        // The value from invoke() may be null, so each field read from it below is
                        // null-safe.
                        val orNull = async.invoke()
                        when (async) {
                            is Uninitialized, is Fail -> {
                                copy(respOfCollectionOverview = async)
                            }
                            is Loading -> {
                                copy(respOfCollectionOverview = async)
                            }
                            is Success -> {
                                // For example, a Success whose response has no bookList,
                                // questionList or counts yields an empty bookList, a null
                                // questionList and both counts at 0.
                                copy(
                                    respOfCollectionOverview = async,
                                    bookList = toBookList(
                                        orNull?.bookList?.toList()
                                    ),
                                    questionList = orNull?.questionList?.toList(),
                                    collectBookNums = orNull?.collectBookNums ?: 0,
                                    collectQuestionNums = orNull?.collectQuestionNums ?: 0
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Converts each Collection's book with toBookEntity, keeping input order; a null input gives
     * an empty list, never null.
     */
    private fun toBookList(books: List<Collection>?): List<DocumentBookEntity> {
        val patchProxyResult: PatchProxyResult = PatchProxy.proxy(
            arrayOf(books),
            this,
            changeQuickRedirect,
            false,
            1_627
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as List<DocumentBookEntity>
        }
        val bookEntities = ArrayList<DocumentBookEntity>()
        books?.forEach {
            bookEntities.add(
                it.book.toBookEntity()
            )
        }
        return bookEntities
    }

    companion object {
        // Hotfix redirect consulted by PatchProxy before each method body.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}

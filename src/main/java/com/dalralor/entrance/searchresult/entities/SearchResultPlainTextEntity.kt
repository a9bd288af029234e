/*
 * Holds one plain-text question-and-answer entry, with optional TeX renderings, whose data comes
 * from a search result item, a collection item, or neither. From whichever source is present it
 * derives share data, logging info, feedback options, the drawer action menu and the like-count
 * label. Most of these members read searchResultItem first and fall back to collectionItem, but
 * the action menu checks the collection first. The VIP lock is computed from isVipQuestion, the
 * mutable isPlusUser flag and a global switch, and updateVipLock refreshes that flag. The
 * selection, animation and mask fields are plain vars that callers set directly, and they take
 * part in equality.
 */
package com.dalralor.entrance.searchresult.entities

import com.edu.onetex.latex.icon.TeXIcon
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.CommonDialogFactory
import com.dalralor.entrance.searchresult.utils.UserVipManager
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.platform.base.drawer.DrawerItem
import com.dalralor.xxy.model.nano.ActionModel
import com.dalralor.xxy.model.nano.Collection
import com.dalralor.xxy.model.nano.SearchResultItem
import com.dalralor.xxy.model.nano.Share

/**
 * The default for isPlusUser reads UserVipManager.isVip once, when the entity is constructed, so
 * the flag keeps that value until updateVipLock is called.
 */
class SearchResultPlainTextEntity(
    val questionStr: String,
    val questionTeXIcon: TeXIcon?,
    val answerStr: String,
    val answerTeXIcon: TeXIcon?,
    val questionTitle: String,
    private val providerUser: String,
    private val dateTime: String,
    val likeModel: ActionModel?,
    val dislikeModel: ActionModel?,
    val favoriteModel: ActionModel?,
    val searchResultItem: SearchResultItem?,
    private val collectionItem: Collection?,
    var showChooseIcon: Boolean = false,
    var hasChoose: Boolean = false,
    var chooseIconAnimFraction: Float = 0f,
    var showMask: Boolean = false,
    val isVipQuestion: Boolean = false,
    var isPlusUser: Boolean = UserVipManager.isVip,
) : VipLockable, PlaceholderItemEntity {

    override fun getItemType() = 4

    override val isVipLocked: Boolean
        get() {
            // Locked only when all three hold: the question is VIP-only, the user is not plus, and
            // the global lock is not disabled. A plus user or a disabled lock always unlocks the
            // entry.
            return isVipQuestion && !isPlusUser && !(CommonDialogFactory.isVipLockDisabled())
        }

    /**
     * This flag and the two below are false when there is no search result item or its digg, bury
     * or collect part is missing, so collection-based entries always report false.
     */
    val isDiggDone: Boolean
        get() = searchResultItem?.digg?.done ?: false

    val isBuryDone: Boolean
        get() = searchResultItem?.bury?.done ?: false

    val isCollectDone: Boolean
        get() = searchResultItem?.collect?.done ?: false

    /**
     * A search result item wins over a collection item when both are set; with neither source
     * there is no share info.
     */
    private val shareInfo: Share?
        get() = when {
            hasSearchResultItem() -> {
                searchResultItem?.share
            }
            hasCollectionItem() -> {
                collectionItem?.share
            }
            else -> {
                null
            }
        }

    fun buildShareData(): ShareEntity {
        // A missing share, or any missing field in it, becomes an empty string, so the ShareEntity
        // fields built here are never null.
        val share = shareInfo
        return ShareEntity(
            share?.title ?: "",
            share?.subTitle ?: "",
            share?.content ?: "",
            share?.iconUrl ?: "",
            share?.schema ?: ""
        )
    }

    val reportData: AnswerItemLogInfo get() {
        var rank = ""
        var feedsRank = ""
        // rank and feedsRank stay empty when events is null or lacks the key. Scanning every entry
        // gives the same result as looking up "rank" and "feed_rank" directly, because map keys
        // are unique.
        if (searchResultItem?.events != null) {
            for ((key, value) in searchResultItem.events) {
                if (key == "rank") {
                    rank = value
                }
                if (key == "feed_rank") {
                    feedsRank = value
                }
            }
        }
        // Unlike questionNum below, these read only the search result item, so collection entries
        // log an empty type and number.
        val questionType = searchResultItem?.questionAnswer?.questionType ?: ""
        val questionNum = searchResultItem?.questionAnswer?.questionNum ?: ""

        return AnswerItemLogInfo(rank, feedsRank, questionType, questionNum)
    }

    /**
     * Uses the same precedence as shareInfo; a null number from the chosen source, or no source at
     * all, yields "".
     */
    val questionNum: String get() {
        return when {
            hasSearchResultItem() -> {
                searchResultItem?.questionAnswer?.questionNum
            }
            hasCollectionItem() -> {
                collectionItem?.questionAnswer?.questionNum
            }
            else -> {
                null
            }
        } ?: ""
    }

    val itemFeedback: SearchResultFeedbackEntity get() {
        // Without a search result item the feedback has an empty title and no options, even when a
        // collection item is present.
        if (searchResultItem == null) {
            return SearchResultFeedbackEntity(
                "",
                emptyArray()
            )
        }
        val title = searchResultItem.itemFeedback?.title ?: ""
        val options = searchResultItem.itemFeedback?.options ?: emptyArray()
        return SearchResultFeedbackEntity(
            title,
            Array(options.size) {
                SearchResultFeedbackConverter.convertToSearchResultFeedbackOptions(options[it])
            },
            searchResultItem.itemFeedback?.radio ?: false)

    }

    private fun createDissatisfiedAction(): DrawerItem {
        return DrawerItem(
            itemType = 2,
            leftIconRes = R.drawable.platform_ic_feedback_small_black,
            title = getStringRes(R.string.entrance_dissatisfied_of_answer),
            showRightIcon = true,
            showDivider = true,
        )
    }

    private fun createShareAction(): DrawerItem {
        return DrawerItem(
            itemType = 1,
            leftIconRes = R.drawable.platform_ic_share_black,
            title = getStringRes(R.string.entrance_share),
            showRightIcon = true,
            showDivider = true,
        )
    }

    private fun createUploadAction(): DrawerItem {
        return DrawerItem(
            itemType = 3,
            leftIconRes = R.drawable.platform_ic_upload_user_black,
            title = getUploadUserText(),
            showRightIcon = false,
            showDivider = false,
        )
    }

    private fun getUploadUserText(): String {
        // The format string receives providerUser first and dateTime second, so its placeholders
        // must follow that order.
        return String.format(getStringRes(R.string.entrance_user_upload_at), providerUser, dateTime)
    }

    // Counts of ten thousand and more are shortened to units of 万
    fun getDiggCountText(): String {
        // Traced examples: 0 gives "", and 9999 gives "9999". 10000 gives "1万". For 12345,
        // 12345/10000=1 and 12345/1000%10=2, so it gives "1.2万". 15999 gives "1.5万" because the
        // digit is truncated, not rounded. 1234567 gives "123万", and anything from 9990000 up
        // gives "999万". Negative counts fall through to the plain number.
        val digCount = searchResultItem?.digg?.count ?: 0
        return when {
            digCount == 0 -> ""
            digCount >= 9990000 -> "999万"
            digCount in 1000000..9989999 -> "${digCount / 10000}万"
            digCount in 10000..999999 -> {
                val remainder = digCount / 1000 % 10
                if (remainder == 0) {
                    "${digCount / 10000}万"
                } else {
                    "${digCount / 10000}.${remainder}万"
                }
            }
            else -> digCount.toString()
        }
    }

    fun getActions(): List<DrawerItem> {
        // A collection entry gets only the upload line, even when a search result item is also
        // set. A search result gets share, dissatisfied and upload, in that order, and with
        // neither source the list is empty.
        if (hasCollectionItem()) {
            return mutableListOf(createUploadAction())
        }
        return if (hasSearchResultItem()) {
            mutableListOf(createShareAction(), createDissatisfiedAction(), createUploadAction())
        } else {
            ArrayList()
        }
    }

    override fun updateVipLock(isPlusUser: Boolean): Boolean {
        // Returns true only when the stored flag actually changed, so a caller can tell which
        // entries' lock state may now differ.
        val result = this.isPlusUser != isPlusUser
        this.isPlusUser = isPlusUser
        return result
    }

    fun getEventValue(key: String): String {
        // A missing events map or a missing key yields "".
        return searchResultItem?.events?.get(key) ?: ""
    }

    fun hasCollectionItem(): Boolean {
        return this.collectionItem != null
    }

    fun hasSearchResultItem(): Boolean {
        return this.searchResultItem != null
    }

    val isSearchResult: Boolean get() {
        return hasSearchResultItem()
    }

    /**
     * Equality covers every constructor property, including the mutable selection, animation, mask
     * and plus flags, so changing any of them makes the entity unequal to one it matched before.
     * The float is compared with compareTo, so NaN equals NaN and 0.0 differs from -0.0, which
     * matches Float.hashCode.
     */
    override fun equals(other: Any?): Boolean = this === other ||
        other is SearchResultPlainTextEntity &&
        questionStr == other.questionStr &&
        questionTeXIcon == other.questionTeXIcon &&
        answerStr == other.answerStr &&
        answerTeXIcon == other.answerTeXIcon &&
        questionTitle == other.questionTitle &&
        providerUser == other.providerUser &&
        dateTime == other.dateTime &&
        likeModel == other.likeModel &&
        dislikeModel == other.dislikeModel &&
        favoriteModel == other.favoriteModel &&
        searchResultItem == other.searchResultItem &&
        collectionItem == other.collectionItem &&
        showChooseIcon == other.showChooseIcon &&
        hasChoose == other.hasChoose &&
        chooseIconAnimFraction.compareTo(other.chooseIconAnimFraction) == 0 &&
        showMask == other.showMask &&
        isVipQuestion == other.isVipQuestion &&
        isPlusUser == other.isPlusUser

    /**
     * Combines the same fields as equals with the 31 multiplier, with nulls contributing 0 and
     * booleans 1 or 0, so equal entities hash alike. The result also changes whenever one of the
     * mutable vars is set.
     */
    override fun hashCode(): Int {
        var result = questionStr.hashCode()
        result = 31 * result + (questionTeXIcon?.hashCode() ?: 0)
        result = 31 * result + answerStr.hashCode()
        result = 31 * result + (answerTeXIcon?.hashCode() ?: 0)
        result = 31 * result + questionTitle.hashCode()
        result = 31 * result + providerUser.hashCode()
        result = 31 * result + dateTime.hashCode()
        result = 31 * result + (likeModel?.hashCode() ?: 0)
        result = 31 * result + (dislikeModel?.hashCode() ?: 0)
        result = 31 * result + (favoriteModel?.hashCode() ?: 0)
        result = 31 * result + (searchResultItem?.hashCode() ?: 0)
        result = 31 * result + (collectionItem?.hashCode() ?: 0)
        result = 31 * result + (if (showChooseIcon) 1 else 0)
        result = 31 * result + (if (hasChoose) 1 else 0)
        result = 31 * result + chooseIconAnimFraction.hashCode()
        result = 31 * result + (if (showMask) 1 else 0)
        result = 31 * result + (if (isVipQuestion) 1 else 0)
        result = 31 * result + (if (isPlusUser) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "SearchResultPlainTextEntity(questionStr=" + questionStr + ", questionTeXIcon=" + questionTeXIcon +
            ", answerStr=" + answerStr + ", answerTeXIcon=" + answerTeXIcon + ", questionTitle=" + questionTitle +
            ", providerUser=" + providerUser + ", dateTime=" + dateTime + ", likeModel=" + likeModel +
            ", dislikeModel=" + dislikeModel + ", favoriteModel=" + favoriteModel +
            ", searchResultItem=" + searchResultItem + ", collectionItem=" + collectionItem +
            ", showChooseIcon=" + showChooseIcon + ", hasChoose=" + hasChoose +
            ", chooseIconAnimFraction=" + chooseIconAnimFraction + ", showMask=" + showMask +
            ", isVipQuestion=" + isVipQuestion + ", isPlusUser=" + isPlusUser + ")"
    }

    companion object{
    }
}

package com.dalralor.entrance.document.searchdetail

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.imageloader.ImageLoadView
import com.dalralor.imageloader.ImageLoaderUtil
import com.dalralor.imageloader.ImageRequestBuilder2
import com.dalralor.xxy.model.nano.RespOfBookDetail

/**
 * The head of the book's catalogue page: cover, title and publisher, and the collect button, which
 * collects or uncollects the book through the page's view model.
 */
class DocumentSearchDetailHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val coverView: ImageLoadView
    private val titleView: TextView
    private val publisherView: TextView
    private val collectView: TextView
    private var viewModel: DocumentSearchDetailViewModel? = null

    init {
        inflate(context, R.layout.entrance_document_search_detail_header_view, this)
        coverView = findViewById(R.id.documentCoverIv)
        titleView = findViewById(R.id.detailTitleTv)
        publisherView = findViewById(R.id.detailPublisherTv)
        collectView = findViewById(R.id.detailCollectTv)
    }

    fun bindViewModel(lifecycleOwner: LifecycleOwner, viewModel: DocumentSearchDetailViewModel) {
        this.viewModel = viewModel
        collectView.setOnClickListener {
            // Clicks while a submit is in flight are dropped.
            if (!viewModel.isSubmitting) {
                viewModel.submitCollectData(viewModel.bookId, viewModel.recall)
            }
        }
        // Each successful submit flips recall and redraws the button. When recall is true the
        // button shows the collected label.
        viewModel.collectedLiveData.observe(lifecycleOwner) { success ->
            if (success) {
                viewModel.recall = !viewModel.recall
                updateCollectView()
            }
        }
    }

    fun bindBookDetail(detail: RespOfBookDetail?) {
        // A detail without a book changes nothing.
        val book = detail?.book ?: return
        titleView.text = book.title
        publisherView.text = book.publisher
        ImageLoaderUtil.load(
            ImageRequestBuilder2(coverView).setPlaceholder(R.drawable.entrance_document_search_book_default_cover)
                .setUrl(book.coverUrl).build()
        )
        updateCollectView()
    }

    private fun updateCollectView() {
        // Before bindViewModel, the button shows the not-collected label.
        val collected = viewModel?.recall ?: false
        collectView.text = getStringRes(
            if (collected) R.string.entrance_document_collected else R.string.entrance_document_collect
        )
    }
}

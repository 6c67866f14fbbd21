/*
 * Shows one channel's category page as two lists: a single-column list of categories and a
 * three-column grid where each category's header fills a whole row above its tags. The channel key
 * comes from the bundle_text argument. It is handed to FetchDataCoroutine, which starts in the
 * view's lifecycle scope once both lists are wired, and is passed on to ClassifyFragment when a
 * tag is tapped. TagClickListener links the two lists: picking a category marks it selected in
 * tagAdapter and scrolls the grid so that category's header sits at the top.
 */
package com.brirarix.reader.ui.bookcategory

import android.os.Bundle
import android.view.View
import app.ui.callbacks.DeferredProvider
import app.ui.callbacks.InsetsHandler
import views.applyImeEdge
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.callbacks.FetchDataCoroutine
import category.CategoryItem
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentBookCategoryStyleSexBinding
import com.brirarix.reader.recycler.layoutmanager.GridLayoutManagerFixed
import com.brirarix.reader.recycler.layoutmanager.LinearLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.bookcategory.adapter.BookCategoryContentAdapter
import com.brirarix.reader.ui.bookcategory.adapter.BookCategoryStyleSexTagAdapter
import com.brirarix.reader.ui.classify.ClassifyFragment
import display.viewBinding
import fragmentlaunch.FragmentLauncher
import kotlinx.coroutines.launch

/** A channel (bundle_text: MALE, FEMALE) of the category tab: its categories on the left, their tags on the right. */
class BookCategoryStyleSexFragment : BaseFragment(R.layout.fragment_book_category_style_sex) {

    val binding by viewBinding(FragmentBookCategoryStyleSexBinding::bind)
    /**
     * Read on each access. With no arguments, or no bundle_text, it is the empty string, and that
     * is still what gets passed on as the channel key.
     */
    private val query: String get() = arguments?.getString("bundle_text").orEmpty()
    /**
     * Built by DeferredProvider with this fragment and cast to the tag adapter. NONE mode skips
     * locking, so it must be read from one thread only.
     */
    val tagAdapter by lazy(LazyThreadSafetyMode.NONE) { DeferredProvider(this, 0)() as BookCategoryStyleSexTagAdapter }
    val contentAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // A tag tap opens ClassifyFragment with the tag's id and name as bundle_id and
        // bundle_text, and this channel's key as bundle_key.
        BookCategoryContentAdapter { tag ->
            val args = bundleOf("bundle_id" to tag.tagId, "bundle_text" to tag.name, "bundle_key" to query)
            FragmentLauncher.startFragment(requireContext(), ClassifyFragment::class.java.name, args, null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyImeEdge(InsetsHandler(this, 0))
        binding.tagRecyclerView.layoutManager = LinearLayoutManagerFixed(requireContext())
        binding.tagRecyclerView.adapter = tagAdapter
        // Headers take all SPAN columns, so each category starts its own row, and tags take one
        // column each; for example, a header followed by 5 tags gives a full header row, then a
        // row of 3 tags and a row of 2.
        binding.contentRecyclerView.layoutManager = GridLayoutManagerFixed(requireContext(), SPAN).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Reads contentAdapter.items directly, so that list must match what the adapter
                // last reported to the grid.
                override fun getSpanSize(position: Int) = if (contentAdapter.items[position] is CategoryItem.Header) SPAN else 1
            }
        }
        binding.contentRecyclerView.adapter = contentAdapter
        // Started only after both adapters are attached. The view lifecycle scope cancels it when
        // the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { FetchDataCoroutine(query, this@BookCategoryStyleSexFragment).fetch() }
    }

    /** A category tap scrolls its tags into view. */
    class TagClickListener(private val fragment: BookCategoryStyleSexFragment) : BookCategoryStyleSexTagAdapter.OnHeaderClickListener {
        override fun onClick(header: CategoryItem.Header, position: Int) {
            fragment.tagAdapter.selectedPosition = position
            // Rebinds every row, so the old selection loses its activated look and the new one
            // gains it.
            fragment.tagAdapter.notifyDataSetChanged()
            // indexOf finds the first item equal to the tapped header, and that row is scrolled to
            // the top with no offset.
            val row = fragment.contentAdapter.items.indexOf(header)
            (fragment.binding.contentRecyclerView.layoutManager as GridLayoutManager).scrollToPositionWithOffset(row, 0)
        }
    }

    private companion object {
        /**
         * Column count of the content grid; a header's span size must equal it to fill a row.
         */
        const val SPAN = 3
    }
}

/*
 * Builds the bookshelf screen: a two-page ViewPager with a matching tab strip, a search entry and
 * a top delete area. The tab navigator and the page change listener keep the strip and the pager
 * in step in both directions. Edit state from the activity-scoped BookshelfViewModel is collected
 * by BookShelfStateListener only while the view is at least STARTED. Tapping search leaves edit
 * mode before opening SearchActivity.
 */
package com.brirarix.reader.ui.bookshelf

import android.os.Bundle
import android.view.View
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentBookShelfTabBinding
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.bookshelf.adapter.BookShelfTabPagerAdapter
import display.viewBinding
import com.brirarix.reader.ui.search.SearchActivity
import flows.collectWithLifecycle
import indicator.TabPageChangeListener
import navigator.SoundSwitchNavigator
import shelf.BookShelfClickListener
import shelf.BookShelfStateListener
import tabs.TabPageAdapter
import utils.DensityUtils.dp
import views.applyWindowInsets
import kotlin.LazyThreadSafetyMode

class BookShelfTabFragment : BaseFragment(R.layout.fragment_book_shelf_tab) {

    val binding by viewBinding(FragmentBookShelfTabBinding::bind)

    private val pagerAdapter by lazy(LazyThreadSafetyMode.NONE) {
        // childFragmentManager makes the page fragments children of this fragment rather than of
        // the activity.
        BookShelfTabPagerAdapter(childFragmentManager)
    }
    /**
     * The view model is scoped to the host activity, so the same instance outlives this fragment's
     * view.
     */
    private val viewModel: BookshelfViewModel by activityViewModels()

    private val titles = arrayListOf("书架", "阅读记录")

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Pads the root by the top inset so the content starts below that inset area.
        binding.root.applyWindowInsets { insets ->
            binding.root.updatePadding(top = insets.top)
        }
        binding.viewPager.adapter = pagerAdapter
        binding.tabLayout.run {
            SoundSwitchNavigator(requireContext()).apply {
                isReselectWhenLayout = false
                leftPadding = dp(16)
                rightPadding = dp(16)
                adapter = TabPageAdapter(
                    titles = titles,
                    viewPager = binding.viewPager,
                )
            }
        }.let {
            binding.tabLayout.setNavigator(it)
        }
        binding.viewPager.addOnPageChangeListener(
            TabPageChangeListener(
                binding.tabLayout
            )
        )
        viewModel.editState.collectWithLifecycle(
            owner = viewLifecycleOwner,
            state = Lifecycle.State.STARTED,
            collector = BookShelfStateListener(this)
        )
        binding.searchView.setOnClickListener {
            // Editing is turned off first, so the shelf is not left in edit mode when search
            // opens.
            viewModel.setEditing(false)
            SearchActivity.start(requireContext())
        }
        binding.topDeleteLayout.setOnClickListener(BookShelfClickListener())
    }
}

package com.brirarix.reader.ui.home

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.ad.ClickDispatcher
import app.ad.ClickDispatcher2
import app.ad.ViewClickListener
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentHomeTabHostBinding
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.bookcategory.BookCategoryTabFragment
import com.brirarix.reader.ui.booklibrary.BookLibraryTabFragment
import com.brirarix.reader.ui.bookshelf.BookShelfTabFragment
import com.brirarix.reader.ui.self.SelfFragment
import com.brirarix.reader.ui.web.WebTabFragment
import display.viewBinding
import route.AppRouter

/** The home's five tabs (bookshelf, book library, category, welfare, mine), switched by the bottom buttons. */
class HomeTabHostFragment : BaseFragment(R.layout.fragment_home_tab_host) {

    private val binding by viewBinding(FragmentHomeTabHostBinding::bind)

    private val tabButtons
        get() = listOf(binding.homeBookShelf, binding.homeBookLibrary, binding.homeBookCategory, binding.homeBookWelfare, binding.homeMine)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabButtons.forEach { it.setOnClickListener(ClickDispatcher(this, 6)) }
        val current = savedInstanceState?.getInt(KEY_TAB) ?: R.id.home_book_shelf
        ViewClickListener(this, 7).onClick(tabButtons.first { it.id == current })
    }

    override fun onResume() {
        super.onResume()
        consumeNavigation()
    }

    /** Shows the tab that a screen asked for (navigator.bundle's BUNDLE_URI, brirarix://TAB), once. */
    fun consumeNavigation() {
        @Suppress("DEPRECATION")
        val uri = navigator.bundle?.getParcelable<Uri>(AppRouter.BUNDLE_URI) ?: return
        navigator.bundle = null
        val id = when (uri.authority) {
            "book_shelf" -> R.id.home_book_shelf
            "book_library" -> R.id.home_book_library
            "book_category" -> R.id.home_book_category
            "book_welfare" -> R.id.home_book_welfare
            "mine" -> R.id.home_mine
            else -> return
        }
        ClickDispatcher2(this, 3).onClick(tabButtons.first { it.id == id })
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        tabButtons.firstOrNull { it.isSelected }?.let { outState.putInt(KEY_TAB, it.id) }
    }

    /** Shows the page of the tab whose button has this id, made on its first show. */
    fun selectTab(id: Int) {
        val tag = id.toString()
        childFragmentManager.commit {
            childFragmentManager.fragments.forEach { if (it.tag != tag) hide(it) }
            val page = childFragmentManager.findFragmentByTag(tag)
            if (page == null) add(R.id.home_tab_container, newPage(id), tag) else show(page)
        }
    }

    /** Marks the button with this id as the selected tab. */
    fun updateTabViews(id: Int) {
        tabButtons.forEach { it.isSelected = it.id == id }
    }

    /** The page of a tab; the welfare tab is the "bonus" web page. */
    private fun newPage(id: Int): Fragment = when (id) {
        R.id.home_book_shelf -> BookShelfTabFragment()
        R.id.home_book_library -> BookLibraryTabFragment()
        R.id.home_book_category -> BookCategoryTabFragment()
        R.id.home_book_welfare -> WebTabFragment().apply {
            arguments = bundleOf(WebTabFragment.BUNDLE_WEB_PAGE_TYPE to "bonus", WebTabFragment.BUNDLE_WEB_URL to WELFARE_URL)
        }
        else -> SelfFragment()
    }

    /** What another screen asks home to show when it comes back: a bundle with BUNDLE_URI. */
    class Navigator {
        var bundle: Bundle? = null
    }

    companion object {
        private const val KEY_TAB = "home_tab"
        private const val WELFARE_URL = "https://h5.app.example/welfare"

        val navigator = Navigator()
    }
}

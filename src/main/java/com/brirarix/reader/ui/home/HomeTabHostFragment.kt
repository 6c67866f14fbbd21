package com.brirarix.reader.ui.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentHomeTabHostBinding
import com.brirarix.reader.ui.base.BaseFragment
import display.viewBinding

/** The home's five tabs (bookshelf, book library, category, welfare, mine), switched by the bottom buttons. */
class HomeTabHostFragment : BaseFragment(R.layout.fragment_home_tab_host) {

    private val binding by viewBinding(FragmentHomeTabHostBinding::bind)

    private val tabButtons
        get() = listOf(binding.homeBookShelf, binding.homeBookLibrary, binding.homeBookCategory, binding.homeBookWelfare, binding.homeMine)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tabButtons.forEach { button ->
            button.setOnClickListener {
                selectTab(it.id)
                updateTabViews(it.id)
            }
        }
        val current = savedInstanceState?.getInt(KEY_TAB) ?: R.id.home_book_shelf
        selectTab(current)
        updateTabViews(current)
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

    /** The page of a tab; a tab whose page is not in the app yet shows an empty one. */
    @Suppress("UNUSED_PARAMETER")
    private fun newPage(id: Int): Fragment = Fragment()

    private companion object {
        const val KEY_TAB = "home_tab"
    }
}

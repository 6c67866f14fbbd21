/*
 * A base for pages that create a LazyDataHelper and a RefreshHelper once the view exists. It
 * restores the helper's isLazyFetch and noResult flags from saved state. It calls onVisible each
 * time the page shows: on resume while not hidden, or when unhidden with a view. The helper's
 * state is saved as a Parcelable under a private key, so a recreated page keeps its flags.
 */
package com.brirarix.reader.ui.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.os.BundleCompat
import com.brirarix.reader.view.padingloader.LazyStateData
import lazyload.LazyDataHelper
import refresh.RefreshHelper

/** A page with pull to refresh whose data loads the first time it shows. */
abstract class BaseRefreshFragment(@LayoutRes layoutId: Int) : BaseFragment(layoutId) {

    lateinit var lazyDataHelper: LazyDataHelper
        private set
    lateinit var refreshHelper: RefreshHelper
        private set

    abstract fun createLazyDataHelper(): LazyDataHelper

    abstract fun createRefreshHelper(): RefreshHelper

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lazyDataHelper = createLazyDataHelper()
        // Restored before refreshHelper is created and before any onVisible call.
        savedInstanceState?.let { BundleCompat.getParcelable(it, KEY_LAZY_STATE, LazyStateData::class.java) }?.let {
            lazyDataHelper.state.isLazyFetch = it.isLazyFetch
            lazyDataHelper.state.noResult = it.noResult
        }
        refreshHelper = createRefreshHelper()
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) lazyDataHelper.onVisible()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden && view != null) lazyDataHelper.onVisible()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Guarded because saving can happen before onViewCreated has set the helper.
        if (::lazyDataHelper.isInitialized) outState.putParcelable(KEY_LAZY_STATE, lazyDataHelper.state)
    }

    private companion object {
        const val KEY_LAZY_STATE = "BaseRefreshFragment.lazy_state"
    }
}

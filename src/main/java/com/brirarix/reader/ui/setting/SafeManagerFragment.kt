/*
 * Shows a list parsed from the JSON string in the "bundle_json" argument, using a recycler view
 * with a toolbar, and closes the hosting activity when there is nothing to show. The binding comes
 * from SafeManagerBindingFactory. The adapter receives the list once in onViewCreated, after the
 * window bars, insets, toolbar and recycler view are set up.
 */
package com.brirarix.reader.ui.setting

import android.os.Bundle
import android.view.View
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.SimpleItemAnimator
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentSafeManagerBinding
import com.brirarix.reader.recycler.layoutmanager.LinearLayoutManagerFixed
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.setting.adapter.SafeManagerPageAdapter
import display.setEdgeToEdgeBarsDefault
import display.viewBinding
import json.JsonUtil
import theme.isDarkMode
import views.setRootInsetsListener

class SafeManagerFragment : BaseFragment(R.layout.fragment_safe_manager) {

    private val binding: FragmentSafeManagerBinding by viewBinding(SafeManagerBindingFactory)
    private val pageAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SafeManagerPageAdapter()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing arguments bundle or a parse failure both become null through runCatching, and
        // an empty list is treated the same way: the activity is closed.
        val devices = runCatching {
            JsonUtil.fromJson(requireArguments().getString("bundle_json"))
        }.getOrNull() as List<*>?
        if (devices.isNullOrEmpty()) {
            requireActivity().finish()
            return
        }
        requireActivity().window.setEdgeToEdgeBarsDefault(lightBars = !resources.isDarkMode)
        binding.root.setRootInsetsListener { rootView, insets, left, top, right, bottom ->
            rootView.updatePadding(left, top, right, bottom)
        }
        binding.toolbar.setNavigationOnClickListener { requireActivity().finish() }
        // Change animations are turned off only when the animator is a SimpleItemAnimator, so
        // updated rows redraw without a crossfade.
        with(binding.recyclerView) {
            adapter = pageAdapter
            (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
            layoutManager = LinearLayoutManagerFixed(context)
        }
        pageAdapter.submitList(devices)
    }

    companion object
}

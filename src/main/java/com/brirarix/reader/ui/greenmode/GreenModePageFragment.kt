/*
 * Binds the page's view and sends taps on the open button to ClickDispatcher(this, 5); nothing
 * else is set up.
 */
package com.brirarix.reader.ui.greenmode

import android.os.Bundle
import android.view.View
import app.ad.ClickDispatcher
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentGreenModePageBinding
import com.brirarix.reader.ui.base.BaseFragment

/** A page offering the green mode; its button opens GreenModeFragment. */
class GreenModePageFragment : BaseFragment(R.layout.fragment_green_mode_page) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding is not kept; only the click listener lasts beyond this call.
        FragmentGreenModePageBinding.bind(view).openView.setOnClickListener(ClickDispatcher(this, 5))
    }
}

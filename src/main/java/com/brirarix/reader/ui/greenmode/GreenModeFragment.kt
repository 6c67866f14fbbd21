/*
 * The page is opened through FragmentLauncher with empty arguments. It applies window insets
 * through InsetsApplier(this, 1) and sends taps on the done button to ViewClickListener(this, 6).
 */
package com.brirarix.reader.ui.greenmode

import android.app.Activity
import android.os.Bundle
import android.view.View
import app.ad.ViewClickListener
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentGreenModeBinding
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.base.BaseFragment
import display.viewBinding
import fragmentlaunch.FragmentLauncher
import leaderboard.InsetsApplier
import views.applyImeEdge

/** The green (teenage) mode page: what the mode does, and a button that closes it. */
class GreenModeFragment : BaseFragment(R.layout.fragment_green_mode) {

    val binding by viewBinding(FragmentGreenModeBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.root.applyImeEdge(InsetsApplier(this, 1))
        binding.doneView.setOnClickListener(ViewClickListener(this, 6))
    }

    companion object {
        /**
         * Starts the page from the given Activity, with no arguments of its own and null as the
         * last argument.
         */
        fun open(activity: Activity) {
            FragmentLauncher.startFragment(activity, GreenModeFragment::class.java.name, BaseActivity.emptyArgs(), null)
        }
    }
}

/*
 * Two input pages on the same layout, each saving one profile field with updateProfile and closing
 * its activity once the server accepts it. The nickname page starts empty and ignores a blank
 * entry. The signature page is opened through start, which passes the current signature to fill
 * the field. Both read and write their text through the etSign view.
 */
package com.brirarix.reader.ui.profile

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.ad.ClickDispatcher
import app.ad.ViewClickListener
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentProfileInputBinding
import com.brirarix.reader.ui.base.BaseFragment
import display.viewBinding
import fragmentlaunch.FragmentLauncher
import kotlinx.coroutines.launch

/** Edits the nickname. */
class ProfileNameInputFragment : BaseFragment(R.layout.fragment_profile_input) {
    private val binding by viewBinding(FragmentProfileInputBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title = "修改昵称"
        binding.toolbar.setNavigationOnClickListener(ClickDispatcher(this, 10))
        binding.saveView.setOnClickListener {
            // Trimmed first, so spaces alone send nothing; after a failed update the page stays
            // open with the text for another try.
            val name = binding.etSign.text.toString().trim()
            viewLifecycleOwner.lifecycleScope.launch { if (name.isNotEmpty() && updateProfile(nickname = name)) requireActivity().finish() }
        }
    }
}

/** Edits the signature, shown first as it is. */
class ProfileSignInputFragment : BaseFragment(R.layout.fragment_profile_input) {
    val binding by viewBinding(FragmentProfileInputBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.title = "修改签名"
        binding.toolbar.setNavigationOnClickListener { requireActivity().finish() }
        binding.etSign.setText(requireArguments().getString(ARG_SIGN))
        binding.saveView.setOnClickListener(ViewClickListener(this, 10))
    }

    /**
     * Unlike the nickname page, there is no blank check here: the text is sent as given.
     */
    suspend fun submitSign(sign: String) {
        if (updateProfile(signature = sign)) requireActivity().finish()
    }

    companion object {
        private const val ARG_SIGN = "ProfileSignInputFragment.sign"

        /**
         * Passes the current signature, which onViewCreated reads through requireArguments and
         * puts into the field.
         */
        fun start(context: Context, sign: String) =
            FragmentLauncher.startFragment(context, ProfileSignInputFragment::class.java.name, bundleOf(ARG_SIGN to sign), null)
    }
}

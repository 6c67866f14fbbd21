package com.brirarix.reader.ui.setting

import android.os.Bundle
import android.view.View
import app.ad.ClickDispatcher2
import app.ad.ViewClickListener
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentUserInfoCollectionBinding
import com.brirarix.reader.ui.base.BaseFragment

/** The list of personal information the app collects and why, and the way to have it corrected. */
class UserInfoCollectionFragment : BaseFragment(R.layout.fragment_user_info_collection) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentUserInfoCollectionBinding.bind(view)
        binding.toolbar.setNavigationOnClickListener(ClickDispatcher2(this, 18))
        binding.processView.setOnClickListener(ViewClickListener(this, 19))
    }
}

package com.brirarix.reader.ui.setting

import android.os.Bundle
import android.view.View
import app.ad.ClickDispatcher2
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentUserInfoCollectionBinding
import com.brirarix.reader.ui.base.BaseFragment

/** The list of personal information the app collects and why. */
class UserInfoCollectionFragment : BaseFragment(R.layout.fragment_user_info_collection) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentUserInfoCollectionBinding.bind(view).toolbar.setNavigationOnClickListener(ClickDispatcher2(this, 18))
    }
}

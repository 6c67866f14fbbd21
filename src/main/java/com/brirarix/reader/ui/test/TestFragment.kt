/*
 * A debug page that prints, once on view creation, the channel, udid, server base URL and
 * signed-in user. Its toolbar navigation finishes the whole host activity.
 */
package com.brirarix.reader.ui.test

import account.AccountManager
import android.os.Bundle
import android.view.View
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentTestBinding
import com.brirarix.reader.ui.base.BaseFragment
import config.AppConfig

/** The debug page of "default" channels: what this install runs with. */
class TestFragment : BaseFragment(R.layout.fragment_test) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = FragmentTestBinding.bind(view)
        binding.toolbar.setNavigationOnClickListener { requireActivity().finish() }
        val account = AccountManager.instance.currentAccount()
        // With no account the user id is empty and the login type reads none.
        binding.infoView.text = "channel: ${AppConfig.channel}\nudid: ${AppConfig.getUdid()}\nserver: ${AppConfig.baseUrl}\n" +
            "user: ${account?.userId.orEmpty()} (${account?.loginType ?: "none"})"
    }
}

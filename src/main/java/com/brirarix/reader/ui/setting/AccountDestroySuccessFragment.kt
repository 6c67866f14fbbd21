package com.brirarix.reader.ui.setting

import android.os.Bundle
import android.view.View
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentAccountDestroySuccessBinding
import com.brirarix.reader.ui.base.BaseActivity
import com.brirarix.reader.ui.base.BaseFragment
import com.jeremyliao.liveeventbus.LiveEventBus

/** Shown when the account is deleted; done goes back to home, closing the settings and account pages. */
class AccountDestroySuccessFragment : BaseFragment(R.layout.fragment_account_destroy_success) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentAccountDestroySuccessBinding.bind(view).doneView.setOnClickListener { LiveEventBus.get<Any>(BaseActivity.CLOSE_SCREENS).post(Unit) }
    }
}

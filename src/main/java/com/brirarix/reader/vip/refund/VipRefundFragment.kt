/*
 * Shows whether the VIP plan still auto-renews and lets the user turn that off. The button asks
 * the view model to unsubscribe. Each state the view model emits redraws the button and the status
 * text while the view's lifecycle is started.
 */
package com.brirarix.reader.vip.refund

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentVipRefundBinding
import com.brirarix.reader.ui.base.BaseFragment
import display.viewBinding
import flows.collectWithLifecycle

/** The VIP refund page: ends the auto-renewing plan. */
class VipRefundFragment : BaseFragment(R.layout.fragment_vip_refund) {

    private val binding by viewBinding(FragmentVipRefundBinding::bind)
    private val viewModel by viewModels<VipRefundViewModel>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.setNavigationOnClickListener { requireActivity().finish() }
        binding.unsubscribeView.setOnClickListener { viewModel.unsubscribe() }
        viewModel.state.collectWithLifecycle(viewLifecycleOwner, Lifecycle.State.STARTED) { state ->
            val unsubscribed = state is VipRefundUiState.Unsubscribed
            binding.unsubscribeView.isEnabled = !unsubscribed
            binding.stateView.text = if (unsubscribed) "已取消自动续费，会员到期后不再扣费" else "您的会员正在自动续费"
        }
    }
}

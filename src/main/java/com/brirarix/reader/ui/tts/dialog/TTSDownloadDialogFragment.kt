/*
 * Shows a cancelable dialog with a close button, a VIP entry, a buy button and a price label. The
 * VIP entry sends its clicks to a ClickDispatcher bound to this fragment. Its visibility is set
 * once, from AppConfigManager's config, when the view is created.
 */
package com.brirarix.reader.ui.tts.dialog

import app.ad.ClickDispatcher
import android.os.Bundle
import android.view.View
import config.AppConfigManager
import com.brirarix.quge.R
import com.brirarix.reader.databinding.DialogTtsDownloadBinding
import com.brirarix.reader.ui.base.BaseDialog
import com.brirarix.reader.ui.base.BaseDialogFragment
import display.viewBinding

class TTSDownloadDialogFragment : BaseDialogFragment(R.layout.dialog_tts_download) {

    private val binding: DialogTtsDownloadBinding by viewBinding(DialogTtsDownloadBinding::bind)

    /**
     * A new Config is built on each call, with cancelable turned on.
     */
    override fun getDialogConfig(): BaseDialog.Config {
        return BaseDialog.Config().apply {
            cancelable = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.closeView.setOnClickListener {
            dismiss()
        }
        // Any status other than 1, a missing config or a missing status leaves the entry visible.
        binding.openVipView.setOnClickListener(ClickDispatcher(this, 25))
        // The VIP entry is hidden when the config reports status 1
        binding.openVipView.visibility =
            AppConfigManager.appConfig?.vipStatus
                ?.takeIf { it == 1 }
                ?.let { View.GONE }
                ?: run { View.VISIBLE }
        binding.buyView.setOnClickListener {

        }
        // The price text is fixed here and is not read from the config.
        binding.priceView.text = "仅0.9元"
    }

}

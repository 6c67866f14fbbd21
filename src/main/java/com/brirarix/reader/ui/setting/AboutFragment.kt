package com.brirarix.reader.ui.setting

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import app.ad.ClickDispatcher2
import app.ad.LayoutClickListener
import app.ad.ViewClickListener
import app.settings.ui.VersionLongClickListener
import com.brirarix.quge.R
import com.brirarix.reader.ui.base.BaseFragment
import config.AppConfig
import display.setEdgeToEdgeBarsDefault
import display.viewBinding
import leaderboard.InsetsApplier
import theme.isDarkMode
import views.applyImeEdge
import widget.bind

class AboutFragment : BaseFragment(R.layout.fragment_about) {
    val binding by viewBinding(AboutViewBinder)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // lightBars is true outside dark mode, so the bar icons are drawn dark against a light
        // background.
        requireActivity().window.setEdgeToEdgeBarsDefault(lightBars = !resources.isDarkMode)
        binding.apply {
            root.applyImeEdge(InsetsApplier(this@AboutFragment, 2))
            toolbar.setNavigationOnClickListener {
                // activity is null once the fragment is detached, and in that case nothing is
                // finished.
                activity?.finish()
            }
            versionView.text = "版本：1.0.5.3"
            versionView.setOnLongClickListener(
                VersionLongClickListener(this@AboutFragment)
            )
            // The phone contact area is only shown on channels prefixed with "hw_"
            telArea.isVisible = AppConfig.channel.startsWith("hw_")
            tvCopyright.bind(R.string.app_copyright)

            privacyLayout.setOnClickListener(ClickDispatcher2(this@AboutFragment, 11))
            agreementLayout.setOnClickListener(ViewClickListener(this@AboutFragment, 15))
            credentialLayout.setOnClickListener(LayoutClickListener(this@AboutFragment, 19))
        }
    }

    companion object
}

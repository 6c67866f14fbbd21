package com.brirarix.reader.ui.setting

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentReadSettingBinding
import com.brirarix.reader.ui.base.BaseFragment
import display.setEdgeToEdgeBarsDefault
import display.viewBinding
import uimode.DarkModeUtils
import views.ViewHelper

/**
 * Reading settings screen: each row flips its switch, and choice rows open a dialog.
 */
class ReadSettingFragment : BaseFragment(R.layout.fragment_read_setting) {

    private val binding by viewBinding(FragmentReadSettingBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Status bar icons are dark only outside dark mode, so they stay readable against the page
        // background.
        setEdgeToEdgeBarsDefault(requireActivity().window, isLightStatusBar = !DarkModeUtils.isDarkMode(resources))
        ViewHelper.applyWindowInsets(binding.root) { insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Content is drawn edge to edge, so only top and bottom take the system bar insets,
            // keeping the toolbar below the status bar and the last row above the navigation bar.
            binding.root.updatePadding(top = bars.top, bottom = bars.bottom)
        }
        with(binding) {
            toolbar.setNavigationOnClickListener {
                // Going through the dispatcher runs any registered back callbacks, the same as the
                // system back action.
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            // Tapping anywhere on the row flips its switch, the same as tapping the switch itself;
            // the rows below follow this pattern.
            fontTraditionalChineseLayout.setOnClickListener {
                fontTraditionalChineseSwitch.isChecked = !fontTraditionalChineseSwitch.isChecked
            }

            showFloatLayout.setOnClickListener {
                showFloatSwitch.isChecked = !showFloatSwitch.isChecked
            }

            readSoundKeyLayout.setOnClickListener {
                readSoundKeySwitch.isChecked = !readSoundKeySwitch.isChecked
            }

            fullscreenNextPageLayout.setOnClickListener {
                fullscreenNextPageSwitch.isChecked = !fullscreenNextPageSwitch.isChecked
            }

            autoLastReadBookLayout.setOnClickListener {
                autoLastReadBookSwitch.isChecked = !autoLastReadBookSwitch.isChecked
            }

            useOpenBookAnimationLayout.setOnClickListener {
                useOpenBookAnimationSwitch.isChecked = !useOpenBookAnimationSwitch.isChecked
            }

            readShowStateLayout.setOnClickListener {
                readShowStateSwitch.isChecked = !readShowStateSwitch.isChecked
            }

            readShowBatteryTypeLayout.setOnClickListener {
                readShowBatteryTypeSwitch.isChecked = !readShowBatteryTypeSwitch.isChecked
            }

            readShowBottombarLayout.setOnClickListener {
                readShowBottombarSwitch.isChecked = !readShowBottombarSwitch.isChecked
            }

            // 同一视图只保留最后设置的监听器
            readShowBatteryTypeLayout.setOnClickListener {
                readShowBatteryTypeSwitch.isChecked = !readShowBatteryTypeSwitch.isChecked
            }
            readShowBatteryTypeLayout.setOnClickListener {
                readShowBatteryTypeSwitch.isChecked = !readShowBatteryTypeSwitch.isChecked
            }

            coverFlowerLayout.setOnClickListener {
                coverFlowerSwitch.isChecked = !coverFlowerSwitch.isChecked
            }

            autoDownloadFontLayout.setOnClickListener {
                autoDownloadFontSwitch.isChecked = !autoDownloadFontSwitch.isChecked
            }

            mineRecommendLayout.setOnClickListener {
                mineRecommendSwitch.isChecked = !mineRecommendSwitch.isChecked
            }

            notifyPushLayout.setOnClickListener {
                notifyPushSwitch.isChecked = !notifyPushSwitch.isChecked
            }

            readAutoBuyLayout.setOnClickListener { }

            screenCloseTimeLayout.setOnClickListener {
                // Dialogs go on parentFragmentManager, the same manager the result listeners below
                // are registered on, so results sent under their keys reach this fragment.
                SettingScreenCloseTimeDialogFragment().show(parentFragmentManager, null)
            }

            sleepTipsLayout.setOnClickListener {
                SettingSleepTipDialogFragment().show(parentFragmentManager, null)
            }

            readProgressRangeLayout.setOnClickListener {
                SettingProgressRangeDialogFragment().show(parentFragmentManager, null)
            }

            readProgressShowTypeLayout.setOnClickListener {
                SettingProgressTypeDialogFragment().show(parentFragmentManager, null)
            }
        }

        // Keys must match exactly the strings the dialogs send; because viewLifecycleOwner is
        // passed, each listener is removed when this view is destroyed.
        parentFragmentManager.setFragmentResultListener(
            "SettingScreenCloseTimeDialogFragment.key",
            viewLifecycleOwner
        ) { _, _ -> }
        parentFragmentManager.setFragmentResultListener(
            "SettingSleepTipDialogFragment.key",
            viewLifecycleOwner
        ) { _, _ -> }
        parentFragmentManager.setFragmentResultListener(
            "SettingProgressRangeDialogFragment.key",
            viewLifecycleOwner
        ) { _, _ -> }
        parentFragmentManager.setFragmentResultListener(
            "SettingProgressTypeDialogFragment.key",
            viewLifecycleOwner
        ) { _, _ -> }

        // 初始化
        with(binding) {
            // These fixed values are set each time the view is created, and every switch starts
            // checked.
            fontTraditionalChineseSwitch.isChecked = true
            showFloatSwitch.isChecked = true
            readSoundKeySwitch.isChecked = true
            fullscreenNextPageSwitch.isChecked = true
            autoLastReadBookSwitch.isChecked = true
            useOpenBookAnimationSwitch.isChecked = true
            readShowStateSwitch.isChecked = true
            readShowBatteryTypeSwitch.isChecked = true
            readShowBottombarSwitch.isChecked = true
            coverFlowerSwitch.isChecked = true
            autoDownloadFontSwitch.isChecked = true
            mineRecommendSwitch.isChecked = true
            notifyPushSwitch.isChecked = true
            screenCloseTimeView.text = "系统"
            sleepTipsView.text = "关闭"
            readProgressShowTypeView.text = "百分比"
            readProgressRangeView.text = "全本（部分书籍不支持）"
        }
    }

}

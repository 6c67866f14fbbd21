/*
 * Builds the reading-settings screen: tapping a switch row flips its switch, and four rows open
 * choice dialogs whose answers come back as fragment results. Each result is checked against
 * CHOICES, which maps a dialog's result key to the labels of its allowed bundle_type values.
 * Accepted values are kept in KvStore.mmkv under that same key, and showChoices then redraws the
 * four rows through choice(). The float switch is the only toggle whose state is written to
 * KvStore, under KEY_SHOW_FLOAT. The result listeners are tied to the view lifecycle, so each
 * re-created view registers its own.
 */
package com.brirarix.reader.ui.setting

import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.brirarix.quge.R
import com.brirarix.reader.databinding.FragmentReadSettingBinding
import androidx.lifecycle.lifecycleScope
import app.settings.ui.showFloatUpdateCoroutine
import com.brirarix.reader.ui.base.BaseFragment
import com.brirarix.reader.ui.setting.dialog.SettingProgressRangeDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingProgressTypeDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingScreenCloseTimeDialogFragment
import com.brirarix.reader.ui.setting.dialog.SettingSleepTipDialogFragment
import display.setEdgeToEdgeBarsDefault
import display.viewBinding
import kotlinx.coroutines.launch
import storage.KvStore
import theme.isDarkMode
import views.ViewHelper

class ReadSettingFragment : BaseFragment(R.layout.fragment_read_setting) {

    val binding by viewBinding(FragmentReadSettingBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Light-styled bars are requested only outside dark mode, following resources.isDarkMode
        // each time the view is created.
        requireActivity().window.setEdgeToEdgeBarsDefault(lightBars = !resources.isDarkMode)
        ViewHelper.applyWindowInsets(binding.root) { insets ->
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Only the top and bottom padding follow the system bars, so the toolbar clears the
            // status bar and the last row clears the navigation bar. Side insets are left
            // unchanged.
            binding.root.updatePadding(top = bars.top, bottom = bars.bottom)
        }
        with(binding) {
            toolbar.setNavigationOnClickListener {
                requireActivity().onBackPressedDispatcher.onBackPressed()
            }

            fontTraditionalChineseLayout.setOnClickListener {
                fontTraditionalChineseSwitch.isChecked = !fontTraditionalChineseSwitch.isChecked
            }

            showFloatLayout.setOnClickListener {
                showFloatSwitch.isChecked = !showFloatSwitch.isChecked
                // The state is written after the flip, so tapping a checked switch stores false.
                // Setting isChecked in code elsewhere does not pass through here and stores
                // nothing.
                KvStore.mmkv.putBoolean(KEY_SHOW_FLOAT, showFloatSwitch.isChecked)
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
                // The tag is null, so the dialog is reached only through its result, which the
                // listener registered below handles by key.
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
        // Each choice is kept under the dialog's key and shown in its row.
        for (dialogKey in CHOICES.keys) {
            // This is registered on parentFragmentManager, the same manager the dialogs are shown
            // with.
            parentFragmentManager.setFragmentResultListener(
                dialogKey,
                viewLifecycleOwner
            ) { key, result ->
                val type = result.getInt("bundle_type")
                // Values outside the dialog's label map are dropped. For example, a screen close
                // time of 0 or 5 stores nothing, while a sleep tip of 2 stores 2 and the row then
                // shows 60分钟.
                if (CHOICES.getValue(key).containsKey(type)) KvStore.mmkv.putInt(key, type)
                // All four rows are redrawn, not only the one whose dialog answered, even when
                // nothing was stored.
                showChoices()
            }
        }

        // 初始化
        with(binding) {
            // Every switch starts checked each time the view is created; the float switch then
            // shows its kept value.
            fontTraditionalChineseSwitch.isChecked = true
            // This assignment leaves KEY_SHOW_FLOAT untouched, because only the row's click
            // listener writes it.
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
        }
        showChoices()
        // Reads the kept float state, which is true when nothing was ever stored, and passes it to
        // showFloatUpdateCoroutine. The coroutine runs in the view's scope, so it is cancelled
        // when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { showFloatUpdateCoroutine(KvStore.mmkv.getBoolean(KEY_SHOW_FLOAT, true)) }
    }

    /** The rows show the kept choices; with none kept: 系统, 关闭, 百分比, 全本. */
    private fun showChoices() = with(binding) {
        // Each default here must be a key in that dialog's label map, because choice() falls back
        // to it through getValue.
        screenCloseTimeView.text = choice("SettingScreenCloseTimeDialogFragment.key", 1)
        sleepTipsView.text = choice("SettingSleepTipDialogFragment.key", 0)
        readProgressShowTypeView.text = choice("SettingProgressTypeDialogFragment.key", 1)
        readProgressRangeView.text = choice("SettingProgressRangeDialogFragment.key", 1)
    }

    /**
     * Returns the label of the kept value, or the label of default when nothing is kept or the
     * kept number has no label. For example, SettingScreenCloseTimeDialogFragment.key kept as 9
     * gives labels[9] = null, so labels[1] = 系统 is shown.
     */
    private fun choice(dialogKey: String, default: Int): String {
        // getValue throws for a key missing from CHOICES, so every dialogKey passed in must be one
        // of its four keys.
        val labels = CHOICES.getValue(dialogKey)
        return labels[KvStore.mmkv.getInt(dialogKey, default)] ?: labels.getValue(default)
    }

    private companion object {
        /**
         * Written with putBoolean by the float row and read back with a default of true.
         */
        const val KEY_SHOW_FLOAT = "read_show_float"

        /** What each dialog's bundle_type means, by the key its result comes under. */
        val CHOICES = mapOf(
            "SettingScreenCloseTimeDialogFragment.key" to mapOf(1 to "系统", 2 to "常亮", 3 to "5分钟", 4 to "15分钟"),
            "SettingSleepTipDialogFragment.key" to mapOf(0 to "关闭", 1 to "30分钟", 2 to "60分钟", 3 to "90分钟", 4 to "120分钟"),
            "SettingProgressTypeDialogFragment.key" to mapOf(0 to "页码", 1 to "百分比"),
            "SettingProgressRangeDialogFragment.key" to mapOf(0 to "本章", 1 to "全本（部分书籍不支持）"),
        )
    }

}

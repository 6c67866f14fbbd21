/*
 * Emits the flag from a one-value flow built on the IO dispatcher, then sets the float switch to
 * it in the caller's context.
 */
package app.settings.ui

import com.brirarix.reader.ui.setting.ReadSettingFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

internal suspend fun ReadSettingFragment.showFloatUpdateCoroutine(show: Boolean) {
    flow { emit(show) }.flowOn(Dispatchers.IO)
        .collect {
            binding.showFloatSwitch.isChecked = show
        }
}

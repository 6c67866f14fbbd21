/*
 * Handles toggle rows by index. 0 flips the calendar reminder: it schedules through
 * ReminderScheduler, stores the new state in KvStore and then flips the switch. 1 opens
 * GreenModeFragment. Any other index flips the themes switch together with the immersive reading
 * flag. The reminder branch reads the switch before changing it, so the scheduled mode and the
 * stored flag both come from the pre-click state.
 */
package app.settings.ui

import android.view.View
import com.brirarix.reader.ui.greenmode.GreenModeFragment
import com.brirarix.reader.ui.setting.SettingFragment
import reading.ReadingFlags
import reminder.ReminderScheduler
import reminder.request.ReminderRequest
import reminder.type.ReminderType
import storage.KvStore
import java.util.Calendar

internal class SettingToggleClickListener(
    private val fragment: SettingFragment,
    private val index: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (index) {
            0 -> {
                val hour = 21
                val calendar = Calendar.getInstance().apply {
                    set(Calendar.HOUR_OF_DAY, hour)
                    set(Calendar.MINUTE, 0)
                    set(Calendar.SECOND, 0)
                }
                // Only the hour, minute and second are replaced, so the date and milliseconds stay
                // as at the click; a click at 22:30 yields 21:00:00 of that same day.
                val reminderTimeMillis = calendar.timeInMillis
                // The mode argument is 0 when the switch was on before the click and 1 when it was
                // off.
                ReminderScheduler.setReminder(
                    fragment.requireActivity(),
                    ReminderRequest(
                        id = "calendar",
                        type = ReminderType.CALENDAR,
                        daysAfter = 0
                    ), if (fragment.binding.signTipSwitch.isChecked) 0 else 1, reminderTimeMillis
                )
                // Stores the state the switch is about to take, so the key holds true right after
                // the reminder is turned on.
                KvStore.mmkv.putBoolean(
                    "permission_calendar",
                    !fragment.binding.signTipSwitch.isChecked
                )
                // The switch is flipped last because both calls above read its old value.
                fragment.binding.signTipSwitch.isChecked = !fragment.binding.signTipSwitch.isChecked
            }
            1 -> GreenModeFragment.open(fragment.requireActivity())
            else -> {
                // The checked state and the immersive flag are always set together to the same new
                // value.
                if (fragment.binding.themesSwitch.isChecked) {
                    fragment.binding.themesSwitch.isChecked = false
                    ReadingFlags.updateImmersive(false)
                } else {
                    fragment.binding.themesSwitch.isChecked = true
                    ReadingFlags.updateImmersive(true)
                }
            }
        }
    }
}

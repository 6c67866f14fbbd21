package reminder

import android.app.Activity
import android.content.ContentUris
import android.content.ContentValues
import android.provider.CalendarContract
import android.text.format.DateUtils
import reminder.request.ReminderRequest
import storage.KvStore
import java.util.TimeZone

/** Daily reminders kept as events of the device calendar. */
object ReminderScheduler {

    /**
     * action 0 takes the request's reminder away; any other action puts it in the first calendar,
     * repeating daily from timeMillis (plus the request's days). Without a calendar or its
     * permission nothing changes.
     */
    fun setReminder(activity: Activity, request: ReminderRequest, action: Int, timeMillis: Long) {
        val key = "reminder_event_${request.id}"
        val resolver = activity.contentResolver
        try {
            val eventId = KvStore.mmkv.getLong(key, -1L)
            if (eventId != -1L) {
                resolver.delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null)
                KvStore.mmkv.putLong(key, -1L)
            }
            if (action == 0) return
            val calendarId = resolver.query(CalendarContract.Calendars.CONTENT_URI, arrayOf(CalendarContract.Calendars._ID), null, null, null)
                ?.use { if (it.moveToFirst()) it.getLong(0) else null } ?: return
            val values = ContentValues().apply {
                put(CalendarContract.Events.CALENDAR_ID, calendarId)
                put(CalendarContract.Events.TITLE, "签到提醒")
                put(CalendarContract.Events.DTSTART, timeMillis + request.daysAfter * DateUtils.DAY_IN_MILLIS)
                put(CalendarContract.Events.DURATION, "PT10M")
                put(CalendarContract.Events.RRULE, "FREQ=DAILY")
                put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            }
            resolver.insert(CalendarContract.Events.CONTENT_URI, values)?.let { KvStore.mmkv.putLong(key, ContentUris.parseId(it)) }
        } catch (e: SecurityException) {
            // The calendar permission was not granted.
        }
    }
}

package reminder.request

import reminder.type.ReminderType

/** A daily reminder: its id, where it is kept, and how many days from today it starts. */
data class ReminderRequest(val id: String, val type: ReminderType, val daysAfter: Int)

/*
 * Lists the ways a reminder can be kept; only the device calendar exists.
 */
package reminder.type

enum class ReminderType { CALENDAR }

package textformat

import java.text.DateFormat
import java.util.Date

/** "<today's date>_<count>", as DailyLimitStore stores a count of today. */
fun Int.toTodayCountString(): String = "${DateFormat.getDateInstance().format(Date())}_$this"

package timeformat

import java.text.DateFormat
import java.util.Date

/** "<today's date>_<time>", as DailyLimitStore stores when today's limit was reached. */
fun Long.toTodayTimeString(): String = "${DateFormat.getDateInstance().format(Date())}_$this"

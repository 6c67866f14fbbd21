/*
 * Keeps per-day ad counters and a reach-max timestamp as formatted strings. Writes update an
 * in-memory map and then KvStore.mmkv under the same key. getDailyCount reads the map first and
 * falls back to mmkv. It returns a stored count only when its date part equals today's date, so
 * counts reset on their own when the day changes.
 */
package app.ad

import java.text.DateFormat
import java.util.Date
import storage.KvStore
import storage.StorageKey
import textformat.toTodayCountString
import timeformat.toTodayTimeString

object DailyLimitStore {
    /**
     * Keyed by StorageKey.key. It is filled only by saveDailyCount, not by reads that fall back to
     * mmkv.
     */
    val countCache = mutableMapOf<String, String>()
    val timeCache = mutableMapOf<String, String>()

    /**
     * Uses a fixed key, and the value lives in timeCache rather than countCache.
     */
    fun saveReachMaxTime(time: Long) {
        val key = "key_ad_tts_reach_max_count_time"
        val value = time.toTodayTimeString()

        timeCache[key] = value
        KvStore.mmkv.putString(key, value)
    }


    fun saveDailyCount(key: StorageKey, value: Int) {
        countCache[key.key] = value.toTodayCountString()
        KvStore.mmkv.putString(key.key, value.toTodayCountString())
    }

    // Stored values have the form "<date>_<count>"; a count saved on another day falls back to the default.
    fun getDailyCount(key: StorageKey, defaultCount: Int): Int {
        // When neither the cache nor mmkv has a value, the default is saved first and then
        // returned, so later reads find it.
        val value = countCache[key.key] ?: KvStore.mmkv.getString(key.key, null) ?: run {
            saveDailyCount(key, defaultCount)
            return defaultCount
        }
        var result: Int? = null

        if (value.isNotEmpty()) {
            // A value whose date part itself contains "_" splits into more than two pieces and
            // yields the default.
            val values = value.split("_")

            if (values.size == 2) {

                // Uses the default-locale date format. A stored date part matches only if it is
                // this exact string; a count saved yesterday misses and returns defaultCount.
                val today = DateFormat.getDateInstance().format(Date())
                if (today == values[0]) {
                    try {
                        // A non-numeric count part is logged through AdLog and leaves result null,
                        // so the default is returned.
                        result = values[1].toInt()
                    } catch (e: Exception) {
                        AdLog.logException(e)
                    }
                }
            }
        }

        return result ?: defaultCount
    }

}

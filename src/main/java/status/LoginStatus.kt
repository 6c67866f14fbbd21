package status

import reading.ReadingFlags

/** Whether the immersive-reading switch of the settings screen is on. */
object LoginStatus {
    fun isEnabled(): Boolean = ReadingFlags.immersive
}

/*
 * Keeps the immersive reading switch under reading_immersive, read fresh on each access and false
 * until set.
 */
package reading

import storage.KvStore

/** Reading switches kept across starts. */
object ReadingFlags {
    val immersive: Boolean
        get() = KvStore.mmkv.getBoolean("reading_immersive", false)

    fun updateImmersive(enabled: Boolean) {
        KvStore.mmkv.putBoolean("reading_immersive", enabled)
    }
}

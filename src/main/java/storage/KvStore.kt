package storage

import com.tencent.mmkv.MMKV

/** The app's key-value settings, opened by KMApplication. */
object KvStore {
    val mmkv: MMKV
        get() = MMKV.defaultMMKV()
}

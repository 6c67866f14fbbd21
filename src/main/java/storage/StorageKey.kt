package storage

/** A key of the app's key-value store (KvStore). */
class StorageKey(val key: String)

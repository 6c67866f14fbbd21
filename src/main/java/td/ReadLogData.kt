package td

import yc.ChapterInfoHolder
import com.brirarix.network.utils.MoshiUtils
import com.squareup.moshi.Types
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import storage.KvStore

/** The books read on this device, latest first, kept in the key-value store. */
object ReadLogData {
    data class ReadLogEntry(override val bookId: Int, val title: String, val image: String?, val readTime: Long) : ChapterInfoHolder

    private const val KEY = "read_log"
    private val adapter by lazy {
        MoshiUtils.moshiBuild.adapter<List<ReadLogEntry>>(Types.newParameterizedType(List::class.java, ReadLogEntry::class.java))
    }
    private val state = MutableStateFlow(load())

    val entries: StateFlow<List<ReadLogEntry>> get() = state

    private fun load(): List<ReadLogEntry> =
        KvStore.mmkv.getString(KEY, null)?.let { runCatching { adapter.fromJson(it) }.getOrNull() }.orEmpty()

    /** Notes that a book was read now: it moves to the top. */
    fun record(entry: ReadLogEntry) = save(listOf(entry) + state.value.filter { it.bookId != entry.bookId })

    fun clear() = save(emptyList())

    fun remove(bookIds: Set<Int>) = save(state.value.filter { it.bookId !in bookIds })

    private fun save(list: List<ReadLogEntry>) {
        KvStore.mmkv.putString(KEY, adapter.toJson(list))
        state.value = list
    }
}

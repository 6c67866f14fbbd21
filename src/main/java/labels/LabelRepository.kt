package labels

import account.AccountManager
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.ui.booklibrary.BookLibraryLabel
import repository.RepositoryProvider

/** The reading-preference labels (loaded from the server) and the saving of a choice. */
class LabelRepository private constructor() {
    private var labels: List<BookLibraryLabel>? = null

    /** null until load() succeeded. */
    fun getLabels(): List<BookLibraryLabel>? = labels

    suspend fun load(): Boolean {
        val result = RepositoryProvider.bookApi().getPreferTags()
        if (result is HttpResult.Success) labels = result.data.labels
        return labels != null
    }

    /** Saves the account's choice: the female and the male labels, by name. */
    suspend fun save(female: List<BookLibraryLabel>, male: List<BookLibraryLabel>): HttpResult<Any> {
        val account = AccountManager.instance.currentAccount()
        return RepositoryProvider.userApi().savePreferences(hashMapOf(
            "user" to account?.userId.orEmpty(),
            "token" to account?.token.orEmpty(),
            "female" to female.joinToString(",") { it.name },
            "male" to male.joinToString(",") { it.name },
        ))
    }

    companion object {
        private val instance = LabelRepository()

        fun getInstance(): LabelRepository = instance
    }
}

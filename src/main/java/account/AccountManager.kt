package account

import com.brirarix.network.utils.MoshiUtils
import com.brirarix.reader.model.profile.UserAccountBean
import storage.KvStore

/** The signed-in account (the one registration or login gave), kept across starts. */
class AccountManager private constructor() {

    private var account: UserAccountBean? = null

    /** Reads the kept account; KMApplication calls it at start. */
    fun restore() {
        account = KvStore.mmkv.getString(KEY_ACCOUNT, null)?.let { MoshiUtils.fromJson<UserAccountBean>(it) }
    }

    fun save(account: UserAccountBean) {
        this.account = account
        KvStore.mmkv.putString(KEY_ACCOUNT, MoshiUtils.toJson(account))
    }

    fun currentAccount(): UserAccountBean? = account

    companion object {
        private const val KEY_ACCOUNT = "user_account"

        @JvmField
        val instance = AccountManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

package account

import com.brirarix.network.utils.MoshiUtils
import com.brirarix.reader.model.profile.UserAccountBean
import com.jeremyliao.liveeventbus.LiveEventBus
import coroutine.AppScope
import kotlinx.coroutines.launch
import repository.RepositoryProvider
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

    fun user(): UserAccountBean? = account

    fun getUserAccount(): UserAccountBean? = account

    /** Signed in by phone or WeChat, not only registered as a guest. */
    fun isLogin(): Boolean = account.let { it != null && it.loginType != "guest" }

    /** Forgets the account here and ends its session on the server; the pages reload for no account. */
    fun logout() {
        val account = account ?: return
        this.account = null
        KvStore.mmkv.putString(KEY_ACCOUNT, null)
        AppScope.launch { RepositoryProvider.userApi().logout(account.userId, account.token.orEmpty()) }
        LiveEventBus.get<UserAccountBean?>("account_changed").post(null)
    }

    companion object {
        private const val KEY_ACCOUNT = "user_account"

        @JvmField
        val instance = AccountManager()

        @JvmStatic
        fun getInstance() = instance
    }
}

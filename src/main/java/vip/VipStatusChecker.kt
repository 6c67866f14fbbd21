package vip

import storage.KvStore

/** The VIP expiry this app knows (epoch ms; -1 until read), and whether it still runs (until read, the stored one). */
object VipStatusChecker {
    var vipExpireTime: Long = -1L

    fun isVip(): Boolean =
        (if (vipExpireTime == -1L) KvStore.mmkv.getLong("vip_expire_time", 0L) else vipExpireTime) > System.currentTimeMillis()

    /** A VIP whose plan renews by itself (vip type 1). */
    fun isAutoRenewVip(): Boolean = isVip() && VipInfoHolder.vipInfo.value?.vipType == 1
}

/*
 * Groups app-wide event streams as MutableSharedFlow fields on singleton objects for account,
 * bookshelf, global and WeChat events. Suspend code emits on them directly, while the Bookshelf
 * helpers launch the emit in AppScope so ordinary callers return at once. Every flow uses default
 * settings, so late collectors get no replay and an emit with no collectors is dropped.
 */
package app.event

import coroutine.AppScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * 应用级事件
 */
sealed class BriraRixEvents {

    /**
     * 账户相关事件
     */
    object Account : BriraRixEvents() {
        /**
         * With no replay or buffer, emit suspends until every active collector has taken the Unit.
         */
        val bindPhoneChangeFlow = MutableSharedFlow<Unit>()
        val cancelAccountChangeFlow = MutableSharedFlow<Unit>()
    }

    /**
     * 书架相关事件
     */
    object Bookshelf : BriraRixEvents() {
        val bottomReadLayoutFlow = MutableSharedFlow<Boolean>()
        val historyPageChangeFlow = MutableSharedFlow<Unit>()
        val pageChangeFlow = MutableSharedFlow<Unit>()

        fun refreshBookshelfHistoryPageChange() {
            // Launched in AppScope so non-suspending callers can emit without waiting on
            // collectors.
            AppScope.launch {
                historyPageChangeFlow.emit(Unit)
            }
        }

        /**
         * Uses the same fire-and-forget launch as the history refresh, but for the main page flow.
         */
        fun refreshBookshelfPageChange() {
            AppScope.launch {
                pageChangeFlow.emit(Unit)
            }
        }

        fun refreshBottomReadLayoutEvent() {
            AppScope.launch {
                // This helper only ever sends false.
                bottomReadLayoutFlow.emit(false)
            }
        }
    }

    /**
     * 全局事件
     */
    object Global : BriraRixEvents() {
        val unusedEvent = MutableSharedFlow<Any>()
        val refreshDataFlow = MutableSharedFlow<Int>()

        /** The VIP info changed (VipInfoHolder.refresh); web pages refresh. */
        val vipStatusFlow = MutableSharedFlow<Unit>()
    }

    object Wechat : BriraRixEvents() {
        /**
         * Filled by sendAuthCoroutine and sendPayCoroutine from WeChat SDK responses.
         */
        val authFlow = MutableSharedFlow<AuthResult>()
        val payFlow = MutableSharedFlow<PayResult>()

        /**
         * 微信授权登录
         */
        sealed class AuthResult {
            data class Success(val code: String) : AuthResult()

            object Cancelled : AuthResult()

            data class Error(val errorCode: Int) : AuthResult()
        }

        /**
         * 微信支付
         */
        sealed class PayResult {
            object Success : PayResult()

            object Cancelled : PayResult()

            data class Error(val errorCode: Int) : PayResult()
        }
    }
}

/*
 * Application start-up: stores itself for appContext(), initializes MMKV, then restores the saved
 * account.
 */
package com.brirarix.reader

import android.app.Application
import account.AccountManager
import com.tencent.mmkv.MMKV

class KMApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        MMKV.initialize(this)
        AccountManager.instance.restore()
    }

    companion object {
        /**
         * appContext() throws if called before onCreate has set this.
         */
        private lateinit var instance: KMApplication

        @JvmStatic
        fun appContext(): Application = instance
    }
}

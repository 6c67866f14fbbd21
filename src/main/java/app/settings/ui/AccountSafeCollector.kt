/*
 * On every emitted unit signal, tells the fragment to call fetchData.
 */
package app.settings.ui

import com.brirarix.reader.ui.setting.AccountSafeFragment
import kotlinx.coroutines.flow.FlowCollector

internal class AccountSafeCollector(private val fragment: AccountSafeFragment) :
    FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        fragment.fetchData()
    }
}

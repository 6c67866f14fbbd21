/*
 * Finishes the host activity of the account destroy check fragment on every emitted unit signal.
 */
package app.settings.ui

import com.brirarix.reader.ui.setting.AccountDestroyCheckFragment
import kotlinx.coroutines.flow.FlowCollector

internal class AccountDestroyFinishCollector(private val fragment: AccountDestroyCheckFragment) :
    FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        fragment.requireActivity().finish()
    }
}

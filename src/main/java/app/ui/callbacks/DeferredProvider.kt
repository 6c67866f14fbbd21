/*
 * Provides the bodies of zero-argument lambdas for several screens. One class implements
 * Function0, and each invoke casts owner to the type that the constructor's kind expects. It then
 * builds an adapter, binding, component or system service, or starts a coroutine. Kind 4 ignores
 * owner. Any kind outside 0 to 6 runs the refund body. If owner does not match its kind, the cast
 * throws ClassCastException.
 */
package app.ui.callbacks

import actions.ActionCallbacks
import android.content.Context
import android.os.Vibrator
import android.view.LayoutInflater
import androidx.lifecycle.viewModelScope
import com.brirarix.reader.databinding.ItemBookShelfBottomDeleteBinding
import com.brirarix.reader.ui.bookcategory.BookCategoryStyleSexFragment
import com.brirarix.reader.ui.bookcategory.adapter.BookCategoryStyleSexTagAdapter
import com.brirarix.reader.ui.bookshelf.BookShelfHistoryFragment
import com.brirarix.reader.ui.search.suggestion.SearchSuggestionAdapter
import com.brirarix.reader.ui.search.suggestion.SearchSuggestionFragment
import com.brirarix.reader.ui.self.ReadHistoryFragment
import com.brirarix.reader.ui.tts.TTSDetailActivity
import com.brirarix.reader.ui.tts.component.TTSDetailHeaderBookInfoComponent
import com.brirarix.reader.ui.tts.dialog.TTSSoundSwitchDialogFragment
import com.brirarix.reader.ui.tts.dialog.adapter.TTSSoundSwitchTabPagerAdapter
import com.brirarix.reader.ui.web.WebTabFragment
import com.brirarix.reader.vip.refund.UnSubscribeContinuation
import com.brirarix.reader.vip.refund.VipRefundViewModel
import kotlinx.coroutines.launch
import listeners.ItemCallbacks

/**
 * Zero-argument callbacks: lazy initializers and deferred actions of several screens.
 * [owner] holds the captured object, [kind] selects the body.
 */
internal class DeferredProvider(private val owner: Any?, private val kind: Int) : Function0<Any?> {

    /**
     * Kinds 0 to 6 return the object they build or look up. The else branch returns Unit after
     * starting its coroutine, so its result carries no value.
     */
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                val fragment = owner as BookCategoryStyleSexFragment
                BookCategoryStyleSexTagAdapter(BookCategoryStyleSexFragment.TagClickListener(fragment))
            }
            1 -> {
                val fragment = owner as BookShelfHistoryFragment
                ItemBookShelfBottomDeleteBinding.inflate(LayoutInflater.from(fragment.requireActivity()))
            }
            2 -> {
                val fragment = owner as SearchSuggestionFragment
                val adapter = SearchSuggestionAdapter()
                // Keyword clicks and item clicks go back to the fragment through callback objects
                // made with kinds 4 and 3 of those classes.
                adapter.keywordClickListener = ActionCallbacks(fragment, 4)
                adapter.itemClickListener = ItemCallbacks(fragment, 3)
                adapter
            }
            3 -> {
                val fragment = owner as ReadHistoryFragment
                // The vibrator comes from the application context. The result is null when the
                // device reports no vibrator, so the caller gets a nullable value.
                val vibrator = fragment.requireActivity().applicationContext.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                if (vibrator.hasVibrator()) vibrator else null
            }
            4 -> {
                TTSDetailHeaderBookInfoComponent()
            }
            5 -> {
                val fragment = owner as TTSSoundSwitchDialogFragment
                TTSSoundSwitchTabPagerAdapter(fragment.childFragmentManager, fragment.tabTitles)
            }
            6 -> {
                // Passes the owner to WebTabFragment.loadDataCallback and returns that call's
                // result unchanged.
                WebTabFragment.loadDataCallback(owner as WebTabFragment)
            }
            else -> {
                val vm = owner as VipRefundViewModel
                // The coroutine runs in the view model's scope, so it is cancelled when the view
                // model is cleared. invoke returns without waiting for it.
                vm.viewModelScope.launch(block = UnSubscribeContinuation(vm, null))
                Unit
            }
        }
    }
}

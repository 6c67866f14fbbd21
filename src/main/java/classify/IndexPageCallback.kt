package classify

import androidx.lifecycle.lifecycleScope
import com.brirarix.reader.model.booklibrary.BookLibrarySectionModel
import com.brirarix.reader.ui.booklibrary.IndexBookLibraryPageFragment
import java.io.Serializable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class IndexPageCallback(
    val kind: Int,
    val captured: Serializable,
    val target: Any
) : (Any?, Any?) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?) {
        // Kind picks the captured pair: 0 or 1 expects two IntRef heights, anything else a job
        // holder and fragment. A mismatch throws ClassCastException.
        when (kind) {
            0, 1 -> {
                val ruleHeight = captured as Ref.IntRef
                val maxHeight = target as Ref.IntRef
                ruleHeight.element = p1 as Int
                maxHeight.element = p2 as Int
            }
            else -> {
                val multiRankTabJob = captured as Ref.ObjectRef<Job?>
                val fragment = target as IndexBookLibraryPageFragment
                val model = p1 as BookLibrarySectionModel
                val position = p2 as Int
                // only the latest tab selection keeps its loading job
                multiRankTabJob.element?.cancel()
                // Launched in the view lifecycle scope, so the load is also cancelled when the
                // fragment's view is destroyed.
                multiRankTabJob.element = fragment.viewLifecycleOwner.lifecycleScope.launch {
                    fragment.loadMultiRankTab(model, position)
                }
            }
        }
    }
}

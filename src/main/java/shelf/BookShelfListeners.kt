package shelf

import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.brirarix.reader.ui.bookshelf.BookShelfTabFragment
import com.brirarix.reader.ui.bookshelf.BookshelfViewModel
import kotlinx.coroutines.flow.FlowCollector

/** Edit mode swaps the shelf's top bar: the search bar while browsing, the delete bar while editing. */
class BookShelfStateListener(private val fragment: BookShelfTabFragment) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        fragment.binding.searchView.isVisible = !value
        fragment.binding.topDeleteLayout.isVisible = value
    }
}

/** The delete bar's "done": leaves edit mode. */
class BookShelfClickListener : View.OnClickListener {
    override fun onClick(v: View) {
        ViewModelProvider(v.context as FragmentActivity)[BookshelfViewModel::class.java].setEditing(false)
    }
}

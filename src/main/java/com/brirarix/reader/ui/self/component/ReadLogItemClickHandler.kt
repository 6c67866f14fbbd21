/*
 * Opens the reader for a tapped history entry with the source set to book history; it throws if
 * the component's binding is unset.
 */
package com.brirarix.reader.ui.self.component

import com.brirarix.reader.ui.self.adapter.SelfReadLogAdapter
import pc.BookNavigator
import pd.NavigationSource
import yc.ChapterInfoHolder

class ReadLogItemClickHandler(
    private val component: SelfReadLogComponent
) : SelfReadLogAdapter.ReadLogListener {

    override fun onItemClick(item: ChapterInfoHolder) {
        val context = component.binding!!.root.context
        BookNavigator.openReader(context, item, NavigationSource.BOOK_HISTORY)
    }
}

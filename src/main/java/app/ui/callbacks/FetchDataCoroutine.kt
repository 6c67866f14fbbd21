/*
 * Loads book tags for a query and fills the category screen's two lists. The request runs on the
 * IO dispatcher through flowOn, while collection runs in the caller's coroutine context, so every
 * view update happens there. If a success has no categories, the empty state is shown. If it has
 * data, the content is shown and the tag and content adapters are filled. A failure shows the
 * error state.
 */
package app.ui.callbacks

import category.CategoryItem
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.ui.bookcategory.BookCategoryStyleSexFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import repository.RepositoryProvider

/** flow{...}.flowOn(IO).collect lambda capturing query + fragment reference. */
internal class FetchDataCoroutine(
    private val query: String,
    private val fragment: BookCategoryStyleSexFragment,
) {
    /**
     * The flow emits exactly one result, so the collect block runs once. fetch suspends until that
     * result has been handled.
     */
    suspend fun fetch() {
        flow {
            val api = RepositoryProvider.bookApi()
            emit(api.getBookTags(query))
        }.flowOn(Dispatchers.IO).collect { result ->
            when (result) {
                is HttpResult.Success -> {
                    val categories = result.data
                    if (categories.isEmpty()) {
                        fragment.binding.statusView.showEmpty()
                        // Returning here leaves both adapters untouched, so they keep whatever
                        // items they held before.
                        return@collect
                    }
                    fragment.binding.statusView.showContent()
                    // categoryItems holds headers only. contentItems holds each header followed by its
                    // tags. For example, 2 categories with 3 tags each give 2 and 8 items.
                    val categoryItems = ArrayList<CategoryItem>()
                    val contentItems = ArrayList<CategoryItem>()
                    val categoryIterator = categories.iterator()
                    while (categoryIterator.hasNext()) {
                        val category = categoryIterator.next()
                        val name = category.name
                        val label = category.label
                        // Each header is added to both lists as a separate instance, so the header
                        // list follows the same category order as the headers inside the content
                        // list.
                        categoryItems.add(CategoryItem.Header(category.id, name, label))
                        contentItems.add(CategoryItem.Header(category.id, name, label))
                        val tagIterator = category.items.iterator()
                        while (tagIterator.hasNext()) {
                            val tag = tagIterator.next()
                            // tag.label is passed twice, so two parameters of Tag get the same
                            // value. The category's id and name are copied into every tag.
                            contentItems.add(CategoryItem.Tag(tag.id, category.id, category.name, tag.name, tag.label, tag.label, tag.tag))
                        }
                    }
                    val tagAdapter = fragment.tagAdapter
                    val contentAdapter = fragment.contentAdapter
                    // Both adapters are set only after both lists are fully built, so neither one
                    // shows a partly filled set.
                    tagAdapter.setItems(categoryItems)
                    contentAdapter.setItems(contentItems)
                }
                is HttpResult.Failure -> {
                    fragment.binding.statusView.showError(null)
                }
            }
        }
    }
}

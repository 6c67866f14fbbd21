package app.ui.callbacks

import category.CategoryItem
import com.brirarix.network.core.HttpResult
import com.brirarix.reader.model.bookcategory.BookCategoryItemModel
import com.brirarix.reader.model.bookcategory.BookCategoryModel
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
     * The request runs on IO, while collect runs in the caller's context. Binding updates
     * therefore need a main-thread caller.
     */
    suspend fun fetch() {
        flow {
            val api = RepositoryProvider.bookApi()
            val query = query
            emit(api.getBookTags(query))
        }.flowOn(Dispatchers.IO).collect { r ->
            val rv = fragment
            when (r) {
                is HttpResult.Success -> {
                    val vl = r.data as List<BookCategoryModel>
                    // An empty result leaves both adapters holding their previous items.
                    if (vl.isEmpty()) {
                        rv.binding.statusView.showEmpty()
                        return@collect
                    }
                    rv.binding.statusView.showContent()
                    // categoryItems holds headers only. list2 holds each header followed by its
                    // tags. For example, 2 categories with 3 tags each give 2 and 8 items.
                    val categoryItems = ArrayList<CategoryItem>()
                    val list2 = ArrayList<CategoryItem>()
                    val categoryIterator = vl.iterator()
                    while (categoryIterator.hasNext()) {
                        val element = categoryIterator.next() as BookCategoryModel
                        val name = element.name
                        val label = element.label
                        categoryItems.add(CategoryItem.Header(element.id, name, label))
                        list2.add(CategoryItem.Header(element.id, name, label))
                        val tagList = element.items
                        val tagIterator = tagList.iterator()
                        while (tagIterator.hasNext()) {
                            val tag = tagIterator.next() as BookCategoryItemModel
                            val tagId = tag.id
                            val catId = element.id
                            val catName = element.name
                            val tagName = tag.name
                            val tagLabel = tag.label
                            val tagModel = tag.tag
                            list2.add(CategoryItem.Tag(tagId, catId, catName, tagName, tagLabel, tagLabel, tagModel))
                        }
                    }
                    val tagAdapter = rv.tagAdapter
                    val globalAdapter = rv.contentAdapter
                    // Both lists are replaced whole on every successful fetch.
                    tagAdapter.setItems(categoryItems)
                    globalAdapter.setItems(list2)
                }
                is HttpResult.Failure -> {
                    // A failure shows the error state without clearing the adapters.
                    rv.binding.statusView.showError(null)
                }
            }
        }
    }
}

package category

/** A row of the category page: a category's header, or one of its tags. */
sealed class CategoryItem {
    data class Header(val id: Int, val name: String, val label: String?) : CategoryItem()

    data class Tag(
        val tagId: Int,
        val categoryId: Int,
        val categoryName: String,
        val name: String,
        val label: String?,
        val subLabel: String?,
        val tag: String?,
    ) : CategoryItem()
}

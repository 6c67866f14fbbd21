/*
 * Texts and button tag key for the exit dialog, defaulting to an add-to-bookshelf prompt.
 */
package reader.exitdialog

data class ExitDialogData(
    val content: String? = "喜欢本书就加入书架吧",
    val key: String? = "add_book_shelf",
    val leftBtn: String? = "直接退出",
    val rightBtn: String? = "加入书架",
    val title: String? = "加入书架"
)

package app.api

import com.brirarix.network.core.HttpResult
import com.brirarix.reader.data.BookOrder
import com.brirarix.reader.data.chapter.ChapterListResult
import com.brirarix.reader.data.detail.BookDetail
import com.brirarix.reader.model.bookcategory.BookCategoryModel
import com.brirarix.reader.model.booklibrary.BookLibraryChannel
import com.brirarix.reader.model.booklibrary.BookLibraryChildModel
import com.brirarix.reader.model.booklibrary.BookLibraryItemModel
import com.brirarix.reader.model.classify.BookRankIndexModel
import com.brirarix.reader.model.classify.BookRankModel
import com.brirarix.reader.model.preference.PreferenceModel
import com.brirarix.reader.model.search.BookSearchIndexModel
import com.brirarix.reader.model.search.BookSearchResultModel
import com.brirarix.reader.model.search.BookSearchSuggestModel
import model.TagBookModel
import lo.f_2
import lo.t_2

/**
 * 书籍相关 API
 */
interface BookApi {

    @f_2("/km_book/book/detail")
    suspend fun getBookDetail(@t_2("book_id") bookId: Int): HttpResult<BookDetail>

    @f_2("/km_book/rank/index")
    suspend fun getBookRankIndex(): HttpResult<BookRankIndexModel>

    @f_2("/km_track/shelve")
    suspend fun getShelveBooks(): HttpResult<List<BookLibraryChildModel>>

    @f_2("/km_book/search/suggest")
    suspend fun getSearchSuggest(
        @t_2("keyword") keyword: String,
        @t_2("page_size") pageSize: Int,
        @t_2("current_page") currentPage: Int,
    ): HttpResult<BookSearchSuggestModel>

    @f_2("/km_book/library/index")
    suspend fun getLibraryIndex(): HttpResult<BookLibraryChannel>

    @f_2("/km_book/tag")
    suspend fun getBookTags(@t_2("key") key: String): HttpResult<List<BookCategoryModel>>

    @f_2("/km_book/library")
    suspend fun getLibraryItems(
        @t_2("key") key: String,
        @t_2("page") page: Int,
    ): HttpResult<List<BookLibraryItemModel>>

    /** Puts the book on the user's shelf (the exit dialog of the reader). */
    @f_2("/km_track/shelve/add")
    suspend fun addShelveBook(@t_2("book_id") bookId: Int): HttpResult<Any>

    /** Takes the book off the user's shelf (the shelf's delete bar). */
    @f_2("/km_track/shelve/delete")
    suspend fun deleteShelveBook(@t_2("book_id") bookId: Int): HttpResult<Any>

    @f_2("/km_book/book/catalog")
    suspend fun getBookCatalog(@t_2("book_id") bookId: Int): HttpResult<ChapterListResult>

    @f_2("/km_order/order/chapter/read")
    suspend fun getChapterOrder(
        @t_2("book_id") bookId: Int,
        @t_2("chapter_id") chapterId: Int,
        @t_2("source") source: String,
    ): HttpResult<BookOrder>

    @f_2("/km_book/rank")
    suspend fun getBookRank(@t_2("key") key: String): HttpResult<List<BookRankModel>>

    /**
     * Each of the six device identifiers is a non-null String, so callers must supply a value even
     * when the device lacks that identifier.
     */
    @f_2("/km_track/attribution/book")
    suspend fun reportAttribution(
        @t_2("oaid") oaid: String,
        @t_2("imei") imei: String,
        @t_2("android_id") androidId: String,
        @t_2("udid") udid: String,
        @t_2("ipv6") ipv6: String,
        @t_2("user_agent") userAgent: String,
    ): HttpResult<Int>

    @f_2("/km_book/search/index")
    suspend fun getSearchIndex(): HttpResult<BookSearchIndexModel>

    @f_2("/km_book/tag/prefer")
    suspend fun getPreferTags(): HttpResult<PreferenceModel>

    /**
     * Returns the same model type as getSearchIndex.
     */
    @f_2("/km_book/search/words")
    suspend fun getSearchWords(): HttpResult<BookSearchIndexModel>

    /**
     * Only id is required. A left-out filter is sent as the string "-1", isTop as 0, and paging
     * starts at page 1 with 20 items, so getTagBooks(5) asks for the first 20 books of tag 5.
     */
    @f_2("/km_book/tag/book")
    suspend fun getTagBooks(
        @t_2("id") id: Int,
        @t_2("is_top") isTop: Int = 0,
        @t_2("related_tags") relatedTags: String = "-1",
        @t_2("words") words: String = "-1",
        @t_2("status") status: String = "-1",
        @t_2("order") order: String = "-1",
        @t_2("page_size") pageSize: Int = 20,
        @t_2("page") page: Int = 1,
    ): HttpResult<TagBookModel>

    /**
     * Paging uses current_page, as in getSearchSuggest, not the page key used by getLibraryItems
     * and getTagBooks.
     */
    @f_2("/km_book/search/result")
    suspend fun searchBooks(
        @t_2("keyword") keyword: String,
        @t_2("type") type: String,
        @t_2("page_size") pageSize: Int,
        @t_2("current_page") currentPage: Int,
    ): HttpResult<BookSearchResultModel>

    /**
     * size is nullable while rankId and tagId are not, so callers may pass null for it.
     */
    @f_2("/km_book/rank/book")
    suspend fun getRankBooks(
        @t_2("rank_id") rankId: Int,
        @t_2("tag_id") tagId: Int,
        @t_2("size") size: Int?,
    ): HttpResult<List<BookLibraryChildModel>>
}

/*
 * Declares the book-related Retrofit service. Each suspend method issues one GET whose query
 * string is built from its arguments, and whose body is decoded into an HttpResult wrapping the
 * named model. The interface holds no state and its calls are independent, so no call order is
 * required. Retrofit supplies the base URL that these root-relative paths are joined to. Several
 * endpoints share result models: for example, shelf lists and rank lists both decode into
 * BookLibraryChildModel lists.
 */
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
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 书籍相关 API
 */
interface BookApi {

    @GET("/km_book/book/detail")
    suspend fun getBookDetail(@Query("book_id") bookId: Int): HttpResult<BookDetail>

    @GET("/km_book/rank/index")
    suspend fun getBookRankIndex(): HttpResult<BookRankIndexModel>

    /**
     * Returns the same element type as getRankBooks, so shelf lists and rank lists decode into one
     * model.
     */
    @GET("/km_track/shelve")
    suspend fun getShelveBooks(): HttpResult<List<BookLibraryChildModel>>

    /**
     * Pages with current_page, as searchBooks does, whereas getLibraryItems and getTagBooks use a
     * key named page; Retrofit sends the Int values as their decimal text.
     */
    @GET("/km_book/search/suggest")
    suspend fun getSearchSuggest(
        @Query("keyword") keyword: String,
        @Query("page_size") pageSize: Int,
        @Query("current_page") currentPage: Int,
    ): HttpResult<BookSearchSuggestModel>

    @GET("/km_book/library/index")
    suspend fun getLibraryIndex(): HttpResult<BookLibraryChannel>

    @GET("/km_book/tag")
    suspend fun getBookTags(@Query("key") key: String): HttpResult<List<BookCategoryModel>>

    /**
     * The key selects the library list and page picks the slice; the reply decodes as a bare list
     * rather than a wrapper model.
     */
    @GET("/km_book/library")
    suspend fun getLibraryItems(
        @Query("key") key: String,
        @Query("page") page: Int,
    ): HttpResult<List<BookLibraryItemModel>>

    /** Puts the book on the user's shelf (the exit dialog of the reader). */
    @GET("/km_track/shelve/add")
    suspend fun addShelveBook(@Query("book_id") bookId: Int): HttpResult<Any>

    /** Takes the book off the user's shelf (the shelf's delete bar). */
    @GET("/km_track/shelve/delete")
    suspend fun deleteShelveBook(@Query("book_id") bookId: Int): HttpResult<Any>

    @GET("/km_book/book/catalog")
    suspend fun getBookCatalog(@Query("book_id") bookId: Int): HttpResult<ChapterListResult>

    /**
     * All three arguments are non-null and always sent; source is passed through unchecked as
     * plain text.
     */
    @GET("/km_order/order/chapter/read")
    suspend fun getChapterOrder(
        @Query("book_id") bookId: Int,
        @Query("chapter_id") chapterId: Int,
        @Query("source") source: String,
    ): HttpResult<BookOrder>

    @GET("/km_book/rank")
    suspend fun getBookRank(@Query("key") key: String): HttpResult<List<BookRankModel>>

    /**
     * Sends six device and client identifiers as plain query parameters; none is nullable, so a
     * caller lacking one must still pass a string, which is sent as given.
     */
    @GET("/km_track/attribution/book")
    suspend fun reportAttribution(
        @Query("oaid") oaid: String,
        @Query("imei") imei: String,
        @Query("android_id") androidId: String,
        @Query("udid") udid: String,
        @Query("ipv6") ipv6: String,
        @Query("user_agent") userAgent: String,
    ): HttpResult<Int>

    /**
     * Decodes into the same BookSearchIndexModel as getSearchWords, so both endpoints must return
     * bodies of that shape.
     */
    @GET("/km_book/search/index")
    suspend fun getSearchIndex(): HttpResult<BookSearchIndexModel>

    @GET("/km_book/tag/prefer")
    suspend fun getPreferTags(): HttpResult<PreferenceModel>

    @GET("/km_book/search/words")
    suspend fun getSearchWords(): HttpResult<BookSearchIndexModel>

    /**
     * Only id is required; every other key always goes out with its default. So getTagBooks(5)
     * requests id=5 and is_top=0, sets related_tags, words, status and order each to -1, and adds
     * page_size=20 and page=1. Callers override single filters by named argument.
     */
    @GET("/km_book/tag/book")
    suspend fun getTagBooks(
        @Query("id") id: Int,
        @Query("is_top") isTop: Int = 0,
        @Query("related_tags") relatedTags: String = "-1",
        @Query("words") words: String = "-1",
        @Query("status") status: String = "-1",
        @Query("order") order: String = "-1",
        @Query("page_size") pageSize: Int = 20,
        @Query("page") page: Int = 1,
    ): HttpResult<TagBookModel>

    @GET("/km_book/search/result")
    suspend fun searchBooks(
        @Query("keyword") keyword: String,
        @Query("type") type: String,
        @Query("page_size") pageSize: Int,
        @Query("current_page") currentPage: Int,
    ): HttpResult<BookSearchResultModel>

    @GET("/km_book/rank/book")
    suspend fun getRankBooks(
        @Query("rank_id") rankId: Int,
        @Query("tag_id") tagId: Int,
        @Query("size") size: Int?,
    ): HttpResult<List<BookLibraryChildModel>>
}

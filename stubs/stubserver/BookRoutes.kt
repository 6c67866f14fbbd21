// Part of the stand-in server (see StubServer.kt): the book side of the API (shelf, search, book library,
// categories and tags, ranks, reading preferences, wallet, chapter text), answered from books a run or a test adds;
// their chapters and the shelf are the reader's (ReaderRoutes.kt), so the catalog comes from there.
package stubserver

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** A book the server holds: its channel ("MALE"/"FEMALE"), category, tags, finished or not, heat and chapters. */
class StubBook(
    val id: Int,
    val title: String,
    val author: String,
    val channel: String,
    val category: String,
    val tags: List<String>,
    val desc: String,
    val finished: Boolean,
    val hot: Int,
    val chapters: List<Pair<String, String>>,
)

/** The books, the tags (numbered in the order they first appear), the wallets and saved preferences. */
class BookData {
    val books = ConcurrentHashMap<Int, StubBook>()
    val tagIds = ConcurrentHashMap<String, Int>()
    /** The accounts' balls (their gold is the account's). */
    val balls = ConcurrentHashMap<String, Int>()
    val preferences = ConcurrentHashMap<String, Map<String, List<String>>>()
    /** Cards a run or a test adds after each channel's built ones on the book library page (style, title...). */
    val cards = java.util.concurrent.CopyOnWriteArrayList<Map<String, Any?>>()
    private val nextId = AtomicInteger(1000)

    fun tagId(name: String): Int = tagIds.getOrPut(name) { tagIds.size + 1 }

    fun add(book: (Int) -> StubBook): StubBook = book(nextId.incrementAndGet()).also { b ->
        books[b.id] = b
        b.tags.forEach(::tagId)
    }

    fun clear() {
        books.clear(); tagIds.clear(); balls.clear(); preferences.clear(); cards.clear()
    }
}

private val bookData = ConcurrentHashMap<StubServer, BookData>()

val StubServer.books: BookData get() = bookData.getOrPut(this) { BookData() }

/** Adds a book (its chapters, with ids from 1, to the reader's books too); its id is returned with it. */
fun StubServer.addBook(
    title: String,
    author: String = "作者",
    channel: String = "MALE",
    category: String = "玄幻",
    tags: List<String> = emptyList(),
    desc: String = "",
    finished: Boolean = false,
    hot: Int = 0,
    chapters: List<Pair<String, String>> = listOf("第一章" to "正文"),
): StubBook = books.add { StubBook(it, title, author, channel, category, tags, desc, finished, hot, chapters) }.also { book ->
    reader.putBook(ReaderData.Book(book.id, chapters.mapIndexed { index, (name, text) -> ReaderData.Chapter(index + 1, name, text) }))
}

fun StubServer.addToShelf(book: StubBook) = reader.shelf.addIfAbsent(book.id)

fun StubServer.setWallet(userId: String, balls: Int, gold: Int) {
    books.balls[userId] = balls
    accounts[userId]?.gold = gold
}

private fun Map<String, String>.int(key: String, default: Int = 0) = this[key]?.toIntOrNull() ?: default

private fun <T> List<T>.page(size: Int, number: Int) = drop(size * (number - 1)).take(size)

/** A book as the app reads it; title and author may carry the searched word marked as <em>word</em>. */
private fun BookData.json(b: StubBook, title: String = b.title, author: String = b.author) = mapOf(
    "id" to b.id, "bookId" to b.id, "title" to title, "name" to b.title, "author" to author, "desc" to b.desc,
    "description" to b.desc, "cover" to "", "coverUrl" to "", "score" to "${minOf(10, 6 + b.hot / 1000)}",
    "status" to if (b.finished) "1" else "0", "wordCount" to "${b.chapters.sumOf { it.second.length }}字",
    "hotCount" to "${b.hot}", "tags" to b.tags.map { mapOf("id" to tagId(it), "name" to it) },
    "ext" to mapOf("text" to b.category, "highlight" to if (b.hot >= 1000) 1 else 0),
)

/** A page of the books whose title, author or a tag matches the keyword. */
fun StubServer.searchResult(p: Map<String, String>): Any {
    val word = p["keyword"].orEmpty().trim()
    val size = p.int("page_size", 20)
    val found = books.books.values.sortedBy { it.id }.filter { b ->
        b.title.contains(word, true) || b.author.contains(word, true) || b.tags.any { it.equals(word, true) }
    }
    fun mark(text: String) = if (word.isEmpty()) text else text.replace(Regex(Regex.escape(word), RegexOption.IGNORE_CASE)) { "<em>${it.value}</em>" }
    val number = p.int("current_page", 1)
    return mapOf("books" to found.page(size, number).map { books.json(it, mark(it.title), mark(it.author)) }, "hasMore" to (found.size > size * number))
}

fun StubServer.installBookRoutes() {
    val data = books
    fun Map<String, String>.book(): StubBook = data.books[int("book_id")] ?: throw StubError(404, "no such book")
    fun channel(key: String) = data.books.values.filter { it.channel == key }.sortedBy { it.id }
    fun json(b: StubBook) = data.json(b)

    /** The ranks: 1 hottest, 2 hottest finished, 3 newest; a rank of a channel is numbered channel*10+kind. */
    fun ranked(kind: Int, list: List<StubBook>) = when (kind) {
        1 -> list.sortedByDescending { it.hot }
        2 -> list.filter { it.finished }.sortedByDescending { it.hot }
        else -> list.sortedByDescending { it.id }
    }
    val rankTitles = mapOf(1 to "热门榜", 2 to "完结榜", 3 to "新书榜")
    fun channelKeys() = data.books.values.map { it.channel }.distinct().sorted()
    fun channelTitle(key: String) = if (key == "FEMALE") "女生" else if (key == "MALE") "男生" else key
    fun channels() = channelKeys().map { mapOf("key" to it, "title" to channelTitle(it)) }
    /** A rank's id: its channel's place (from 1) in tens, its kind in units; /km_book/rank/book reads it back. */
    fun rankId(key: String, kind: Int) = (channelKeys().indexOf(key) + 1) * 10 + kind
    fun tagPages(list: List<StubBook>) = listOf(mapOf("id" to 0, "title" to "全部", "name" to "全部")) +
        list.flatMap { it.tags }.distinct().map { mapOf("id" to data.tagId(it), "title" to it, "name" to it) }
    fun section(id: Int, title: String, list: List<StubBook>, more: String? = null) =
        mapOf("id" to id, "title" to title, "moreRoute" to more, "books" to list.map { json(it) })

    route("/km_track/shelve") { reader.shelf.mapNotNull { data.books[it] }.map { json(it) } }
    route("/km_book/book/detail") { p -> p.book().let { mapOf("bookId" to it.id, "title" to it.title, "author" to it.author, "desc" to it.desc) } }
    route("/km_order/order/chapter/read") { p ->
        val chapter = reader.books[p.int("book_id")]?.chapters?.firstOrNull { it.id == p.int("chapter_id") } ?: throw StubError(404, "no such chapter")
        mapOf("bookId" to p.int("book_id"), "chapterId" to chapter.id, "content" to chapter.text)
    }
    route("/km_book/search/suggest") { p ->
        val word = p["keyword"].orEmpty().trim()
        val all = data.books.values.sortedBy { it.id }
        mapOf(
            "books" to all.filter { it.title.contains(word, true) }.page(p.int("page_size", 10), p.int("current_page", 1)).map { json(it) },
            "tags" to all.flatMap { it.tags }.distinct().filter { it.contains(word, true) }.map { mapOf("id" to data.tagId(it), "name" to it) },
            "authors" to all.map { it.author }.distinct().filter { it.contains(word, true) }.map { mapOf("searchValue" to it) },
        )
    }
    route("/km_book/search/result", ::searchResult)
    route("/km_book/search/index") { mapOf("words" to data.books.values.sortedByDescending { it.hot }.take(10).map { it.title }) }
    route("/km_book/search/words") { mapOf("words" to data.books.values.flatMap { it.tags }.distinct().take(10)) }
    route("/km_book/library/index") { mapOf("channels" to channels()) }
    route("/km_book/library") { p ->
        val key = p["key"].orEmpty()
        val list = channel(key)
        if (p.int("page", 1) > 1 || list.isEmpty()) return@route emptyList<Any>()
        val hot = ranked(1, list)
        // As with the tag tabs below, only the first rank tab comes with its books.
        val rankTabs = rankTitles.map { (kind, title) ->
            val books = if (kind == 1) hot.take(5) else emptyList()
            mapOf("style" to "style-rank-list", "title" to title, "section" to section(rankId(key, kind), title, books))
        }
        val tagTabs = list.flatMap { it.tags }.distinct().mapIndexed { i, tag ->
            // The first tab comes with its books; the host loads the others by the tag's id.
            mapOf("style" to "style-tag-category", "title" to tag, "section" to section(data.tagId(tag), tag, if (i == 0) list.filter { tag in it.tags } else emptyList()))
        }
        listOf(
            mapOf("style" to "style-single-column", "title" to "主编推荐", "section" to section(1, "主编推荐", hot.take(1))),
            mapOf("style" to "style-high", "title" to "高分好书", "section" to section(2, "高分好书", hot.take(4), "brirarix://full_leaderboard?key=$key")),
            mapOf("style" to "style-double-column", "title" to "新书抢先", "section" to section(3, "新书抢先", ranked(3, list).take(6), "brirarix://full_leaderboard?key=$key")),
            mapOf("style" to "style-rank-list", "title" to "排行榜", "subItems" to rankTabs),
            mapOf("style" to "style-tag-category", "title" to "热门分类", "subItems" to tagTabs),
            mapOf("style" to "style-guess-banner", "title" to "猜你喜欢"),
        ) + data.cards
    }
    route("/km_book/tag") { p ->
        channel(p["key"].orEmpty()).groupBy { it.category }.map { (category, list) ->
            mapOf("id" to data.tagId(category), "name" to category, "label" to category,
                "items" to list.flatMap { it.tags }.distinct().map { mapOf("id" to data.tagId(it), "name" to it, "label" to it, "tag" to it) })
        }
    }
    route("/km_book/tag/book") { p ->
        val names = data.tagIds.entries.associate { it.value to it.key }
        val wanted = (listOf(p.int("id")) + p["related_tags"].orEmpty().split(',').mapNotNull { it.toIntOrNull() }.filter { it > 0 })
            .mapNotNull { names[it] }
        var list = data.books.values.filter { b -> wanted.all { it in b.tags || it == b.category } }
        when (p["status"]) { "0" -> list = list.filter { !it.finished }; "1" -> list = list.filter { it.finished } }
        list = if (p["order"] == "new") list.sortedByDescending { it.id } else list.sortedByDescending { it.hot }
        val size = p.int("page_size", 20)
        val number = p.int("page", 1)
        mapOf("books" to list.page(size, number).map { json(it) }, "hasMore" to (list.size > size * number))
    }
    route("/km_book/rank/index") { mapOf("channels" to channels(), "code" to 1) }
    route("/km_book/rank") { p ->
        val key = p["key"].orEmpty()
        rankTitles.map { (kind, title) -> mapOf("id" to rankId(key, kind), "title" to title, "pages" to tagPages(ranked(kind, channel(key)))) }
    }
    route("/km_book/rank/book") { p ->
        val rankId = p.int("rank_id")
        val key = channelKeys().getOrNull(rankId / 10 - 1) ?: return@route emptyList<Any>()
        val tag = data.tagIds.entries.firstOrNull { it.value == p.int("tag_id") }?.key
        ranked(rankId % 10, channel(key)).filter { tag == null || tag in it.tags }.take(p.int("size", 20)).map { json(it) }
    }
    route("/km_book/tag/prefer") {
        mapOf("labels" to data.books.values.sortedBy { it.id }.flatMap { b -> b.tags.map { it to b.channel } }.distinctBy { it.first }
            .map { (tag, channel) -> mapOf("id" to data.tagId(tag), "name" to tag, "genderFlag" to if (channel == "MALE") 1 else 2, "visible" to true) })
    }
    fun user(p: Map<String, String>) = accounts.values.firstOrNull { it.token == p["token"] || it.userId == p["user"] }?.userId
    route("/km_user/api/prefer/save") { p ->
        val user = user(p) ?: throw StubError(401, "not signed in")
        data.preferences[user] = listOf("female", "male").associateWith { side -> p[side].orEmpty().split(',').filter { it.isNotBlank() } }
        true
    }
    route("/km_user/api/prefer/info") { p ->
        user(p)?.let { data.preferences[it] } ?: mapOf("female" to emptyList<String>(), "male" to emptyList())
    }
    route("/km_virtual/api/account/info") { p ->
        val user = p["user"].orEmpty()
        mapOf("ballNum" to "${data.balls[user] ?: 0}", "goldNum" to "${accounts[user]?.gold ?: 0}")
    }
}

// The reader's side of the app's server (stand-in, see StubServer.kt): books and their chapters' text kept in
// memory, answering the catalog, each chapter's file and the shelf.
package stubserver

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ReaderData {
    class Chapter(val id: Int, val title: String, val text: String)
    class Book(val bookId: Int, val chapters: List<Chapter>)

    /** The books by id: a test puts its book here. */
    val books = ConcurrentHashMap<Int, Book>()

    /** The ids of the books on the shelf, in the order they were put there. */
    val shelf = CopyOnWriteArrayList<Int>()

    fun putBook(book: Book) {
        books[book.bookId] = book
    }
}

private val readerData = ConcurrentHashMap<StubServer, ReaderData>()

val StubServer.reader: ReaderData
    get() = readerData.getOrPut(this) { ReaderData() }

fun StubServer.installReaderRoutes() {
    fun book(params: Map<String, String>) = reader.books[params["book_id"]?.toIntOrNull()]
    route("/km_book/book/catalog") { params ->
        val book = book(params) ?: throw StubError(404, "no such book: ${params["book_id"]}")
        mapOf("bookId" to book.bookId, "chapters" to book.chapters.mapIndexed { index, chapter ->
            mapOf("id" to chapter.id, "index" to index, "title" to chapter.title)
        })
    }
    fileRoute("/km_book/chapter/file") { params ->
        book(params)?.chapters?.firstOrNull { it.id == params["chapter_id"]?.toIntOrNull() }?.text?.toByteArray()
    }
    route("/km_track/shelve/add") { params ->
        val book = book(params) ?: throw StubError(404, "no such book: ${params["book_id"]}")
        reader.shelf.addIfAbsent(book.bookId)
        mapOf("count" to reader.shelf.size)
    }
    route("/km_track/shelve/delete") { params ->
        reader.shelf.remove(params["book_id"]?.toIntOrNull())
        mapOf("count" to reader.shelf.size)
    }
}

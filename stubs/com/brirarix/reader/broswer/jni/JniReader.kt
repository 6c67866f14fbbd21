// Stand-in for the reader's native page engine (JNI), a renderer that is not rebuilt: it reads the downloaded
// chapter file and hands its text on, with no layout into pages.
package com.brirarix.reader.broswer.jni

import java.io.File

class JniReader {
    /** A parsed chapter: its id and text. */
    class Chapter(val chapterId: Int, val text: String)

    private val paths = HashMap<Int, String>()

    /** Opens the chapter file at path; the chapter's id names it in getChapter. */
    fun JavaOpenBook(path: String, bookId: Int, chapterId: Int) {
        paths[chapterId] = path
    }

    /** The opened chapter, read from its file (null when it was not opened or can't be read); layout is the engine's. */
    fun getChapter(chapterId: Int, layout: Boolean): Chapter? {
        val file = File(paths[chapterId] ?: return null)
        return if (file.canRead()) Chapter(chapterId, file.readText()) else null
    }
}

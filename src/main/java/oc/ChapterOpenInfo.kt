package oc

/**
 * A chapter file that is there to open: type 0 for the reader (1 for listening), isCache when it was already on
 * disk rather than just downloaded. The recorders, when given, take the timings of the open.
 */
class ChapterOpenInfo(
    val bookId: Int,
    val chapterId: Int,
    val type: Int,
    val isCache: Boolean,
    val recorder: BookRecorder? = null,
    val backupRecorder: BookRecorder? = null,
)

/** The timings and result of opening a chapter in the page engine (uptime ms). */
class BookRecorder {
    var jniJavaOpenStartTime = 0L
    var jniOpenStartTime = 0L
    var jniOpenEndTime = 0L
    var jniOpenResult = false
    var jniOpenChapterId = 0
}

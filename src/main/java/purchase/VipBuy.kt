package purchase

/** Where a VIP purchase was started: the page, the scene, and the book and chapter it unlocks. */
data class VipBuyFrom(val source: String, val scene: VipBuyScene, val bookId: Int?, val chapterId: Int?)

enum class VipBuyScene { TTS_UNLOCK }

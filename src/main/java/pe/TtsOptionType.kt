package pe

/** Where listening stands, with the text the play button then shows. */
enum class TtsOptionType(val text: String) {
    LOADING("加载中"),
    PLAYING("暂停"),
    PAUSED("播放"),
}

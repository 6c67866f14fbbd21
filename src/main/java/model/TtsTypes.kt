package model

/** The voices: each speaks at its own pitch. */
enum class SoundType(val title: String, val pitch: Float) {
    DU_XIAO_YAO("度逍遥", 1.0f),
    DU_XIAO_MEI("度小美", 1.25f),
    DU_XIAO_YU("度小宇", 0.85f),
    DU_YA_YA("度丫丫", 1.5f),
}

enum class SpeedType(val title: String, val rate: Float) {
    SPEED_0P75X("0.75x", 0.75f),
    SPEED_1P0X("1.0x", 1.0f),
    SPEED_1P25X("1.25x", 1.25f),
    SPEED_1P5X("1.5x", 1.5f),
    SPEED_2P0X("2.0x", 2.0f),
}

/** The sleep timers: reading stops after minutes (DISABLE: never). */
enum class TimerType(val title: String, val minutes: Int) {
    DISABLE("不开启", 0),
    MIN_15("15分钟", 15),
    MIN_30("30分钟", 30),
    MIN_60("60分钟", 60),
    MIN_90("90分钟", 90),
}

package menu

/** What the reader's toolbar shows. */
enum class ToolbarMode {
    BASE,
}

package ad

object AppConstants {
    /** How many feed ads a dialog holds. */
    const val n = 1
}

package wj

/** Kotlin's throwOnFailure (merged into the app by R8): a failed Result throws its exception. */
object k_2 {
    @JvmStatic
    fun b(value: Any?) {
        if (value is Result<*>) value.exceptionOrNull()?.let { throw it }
    }
}

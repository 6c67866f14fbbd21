package com.brirarix.reader.task.bean

/** The gold a finished task earned. */
data class TaskAward(val award: Int? = null)

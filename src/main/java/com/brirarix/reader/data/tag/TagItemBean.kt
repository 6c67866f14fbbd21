package com.brirarix.reader.data.tag

/** A tag of the classify header; selected is 1 while it is chosen. */
data class TagItemBean(val id: Int = 0, val name: String = "", var selected: Int = 0)

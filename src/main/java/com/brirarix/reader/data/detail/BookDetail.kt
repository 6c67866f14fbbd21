package com.brirarix.reader.data.detail

/** A reply of BookApi that no screen in the build reads yet (its fields come with the screens that read them). */
class BookDetail

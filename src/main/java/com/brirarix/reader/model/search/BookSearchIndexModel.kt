package com.brirarix.reader.model.search

/** A reply of BookApi that no screen in the build reads yet (its fields come with the screens that read them). */
class BookSearchIndexModel

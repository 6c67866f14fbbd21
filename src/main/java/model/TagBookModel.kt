package model

/** A reply of BookApi that no screen in the build reads yet (its fields come with the screens that read them). */
class TagBookModel

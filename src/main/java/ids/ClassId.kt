package ids

/** kotlin-reflect's class id (merged into the app by R8). */
class ClassId

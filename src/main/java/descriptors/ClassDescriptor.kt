package descriptors

// kotlin-reflect's descriptors (merged into the app by R8), with the members the app reads.

interface ClassifierDescriptor {
    val original: ClassifierDescriptor
}

interface ClassDescriptor : ClassifierDescriptor {
    val typeConstructor: TypeConstructor
}

interface TypeConstructor {
    val supertypes: Collection<KotlinType>
    val declarationDescriptor: ClassifierDescriptor?
}

interface KotlinType {
    val constructor: TypeConstructor
}

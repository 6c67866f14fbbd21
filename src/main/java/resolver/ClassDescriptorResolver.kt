package resolver

import descriptors.ClassDescriptor
import ids.ClassId

/** kotlin-reflect's class-id lookup (merged into the app by R8). */
interface ClassDescriptorResolver {
    fun ClassDescriptor.resolveClassId(): ClassId?
}

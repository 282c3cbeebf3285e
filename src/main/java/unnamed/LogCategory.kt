package unnamed

/** The log categories are the [EventCategory] values. */
typealias LogCategory = EventCategory

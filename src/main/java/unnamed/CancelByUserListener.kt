package unnamed

/** Something the user can cancel; returns once all its work has stopped. */
interface CancelByUserListener {
    suspend fun cancelAll()
}

package unnamed

/** Work that can be waited for until it has ended. */
interface Joinable {
    suspend fun join()
}

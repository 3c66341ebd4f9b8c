/*
 * Factory lambda that builds a semaphore segment from an id and a previous segment, passing 0 as
 * the third argument.
 */
package app.coroutines.sync

val SegmentCreator: (id: Long, prev: SemaphoreSegment?) -> SemaphoreSegment =
    { id: Long, prev: SemaphoreSegment? -> SemaphoreSegment(id, prev, 0) }

/*
 * Factory lambda with the same shape and body: it builds a segment from an id and a previous
 * segment, passing 0 as the third argument.
 */
package app.coroutines.sync

val SegmentCreatorForWaiters: (id: Long, prev: SemaphoreSegment?) -> SemaphoreSegment =
    { id: Long, prev: SemaphoreSegment? -> SemaphoreSegment(id, prev, 0) }

/*
 * Holds one source's parts in a shared, changeable list and runs an action on each part, in list
 * order.
 */
package app.upload;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The parts of one source, in order. */
public final class ChunkList {
    public final List<UploadChunk> chunks = new ArrayList<>();

    public void forEachChunk(Consumer<UploadChunk> action) {
        for (UploadChunk chunk : chunks) {
            action.accept(chunk);
        }
    }
}

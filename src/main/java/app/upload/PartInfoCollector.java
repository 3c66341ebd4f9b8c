/*
 * Builds the part list for the join request one chunk at a time, skipping chunks that have no
 * etag.
 */
package app.upload;

import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

/** Lists each sent part as {"partNumber": index + 1, "etag": etag} for the join request. */
public final class PartInfoCollector implements Consumer<UploadChunk> {
    public final BillingManager uploadInfo;
    public final List parts;

    public PartInfoCollector(BillingManager uploadInfo, List parts) {
        this.uploadInfo = uploadInfo;
        this.parts = parts;
    }

    @Override
    public void accept(UploadChunk chunk) {
        if (chunk.etag == null) {
            return;
        }
        HashMap<String, Object> part = new HashMap<>();
        // Part numbers start at 1, so chunk index 0 is part 1; the join reads the file named by
        // each number.
        part.put("partNumber", chunk.index + 1);
        part.put("etag", chunk.etag);
        parts.add(part);
    }
}

/*
 * Copies the start and end frames of an SVGA audio entity into plain ints, and turns a missing
 * frame into 0.
 */
package app.svga.model;

import com.opensource.svgaplayer.proto.AudioEntity;

import org.jetbrains.annotations.NotNull;

public final class AudioSpec {
    public final int startFrame;
    public final int endFrame;
    public Integer startTime;
    public Integer totalTime;

    public AudioSpec(@NotNull AudioEntity entity) {
        // The proto fields are boxed Integers that may be null, so each one is unboxed only after
        // a null check.
        Integer entityStartFrame = entity.startFrame;
        // Example: an entity with startFrame null and endFrame 24 gives startFrame 0 and endFrame
        // 24.
        startFrame = entityStartFrame != null ? entityStartFrame.intValue() : 0;
        Integer entityEndFrame = entity.endFrame;
        endFrame = entityEndFrame != null ? entityEndFrame.intValue() : 0;
        // read from the entity but not kept
        Integer entityStartTime = entity.startTime;
        if (entityStartTime != null) {
            entityStartTime.intValue();
        }
        Integer entityTotalTime = entity.totalTime;
        if (entityTotalTime != null) {
            entityTotalTime.intValue();
        }
    }
}

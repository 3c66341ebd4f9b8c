// Stand-in for SVGAPlayer's proto AudioEntity: the frame and time span of one sound in an SVGA movie.
package com.opensource.svgaplayer.proto;

public final class AudioEntity {
    public final Integer startFrame;
    public final Integer endFrame;
    public final Integer startTime;
    public final Integer totalTime;

    public AudioEntity(Integer startFrame, Integer endFrame, Integer startTime, Integer totalTime) {
        this.startFrame = startFrame;
        this.endFrame = endFrame;
        this.startTime = startTime;
        this.totalTime = totalTime;
    }
}

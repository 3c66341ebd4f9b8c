/*
 * Keeps a single static Path object that every caller shares.
 */
package app.svga.model;

import android.graphics.Path;

import org.jetbrains.annotations.NotNull;

public final class SharedPathHolder {
    @NotNull
    public static final Path sharedPath = new Path();

}

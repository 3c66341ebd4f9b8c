/*
 * Immutable pair of float coordinates.
 */
package geometry;

public final class PointF {

    public final float x;
    public final float y;

    public PointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}

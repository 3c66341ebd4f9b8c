/*
 * Immutable pair of double coordinates.
 */
package geometry;

public final class PointD {

    public final double x;
    public final double y;

    public PointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}

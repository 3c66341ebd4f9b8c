/*
 * Mutable scale and translation values, disabled by default, that start as identity: scale 1 and
 * translation 0.
 */
package geometry;

public final class TransformState {
    public boolean enabled;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float translateX;
    public float translateY;
}

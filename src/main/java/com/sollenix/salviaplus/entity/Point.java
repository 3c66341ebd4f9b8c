package com.sollenix.salviaplus.entity;

/**
 * An animated position with a rotation, as produced by the card animation evaluators.
 */
public class Point {
    public float x;
    public float y;
    public float r;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Point(float x, float y, float r) {
        this.x = x;
        this.y = y;
        this.r = r;
    }
}

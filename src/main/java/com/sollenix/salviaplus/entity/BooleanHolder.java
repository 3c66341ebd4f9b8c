/*
 * Mutable wrapper around a boolean value plus two more flags, canInter and interupt. Because it is
 * an object, code handed the holder can change the value and the holder's owner sees the change.
 */
package com.sollenix.salviaplus.entity;

import java.io.Serializable;

public class BooleanHolder implements Serializable {
    private boolean canInter;
    private boolean interupt;
    private boolean value;

    /**
     * Delegates to the one-argument constructor, so a default holder starts with value false.
     */
    public BooleanHolder() {
        this(false);
    }

    /**
     * canInter is set to false explicitly, while interupt is left to Java's default of false. A
     * new holder therefore starts with both flags false whatever value is passed.
     */
    public BooleanHolder(boolean value) {
        this.canInter = false;
        this.value = value;
    }

    public boolean getValue() {
        return this.value;
    }

    public boolean isCanInter() {
        return this.canInter;
    }

    public boolean isInterupt() {
        return this.interupt;
    }

    public void setCanInter(boolean canInter) {
        this.canInter = canInter;
    }

    public void setInterupt(boolean interupt) {
        this.interupt = interupt;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}

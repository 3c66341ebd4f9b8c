/*
 * Contract for events that supply an integer sort argument and an integer event type; two type
 * codes are defined here.
 */
package com.sollenix.salviaplus.entity.date;

public interface Event {

    public static final int TYPE_BIRTHDAY = 1;

    public static final int TYPE_FESTIVAL = 2;

    public int getSortArg();

    public int getEventType();
}

// Stand-in for the Facebook SDK's LoggingBehavior: the kinds of SDK log output (members as called).
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS,
    DEVELOPER_ERRORS
}

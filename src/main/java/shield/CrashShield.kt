package shield

/** The crash shield under the name com/netease/nimlib/session/a/g_2 imports it by. */
typealias CrashShield = app.crash.CrashReporter

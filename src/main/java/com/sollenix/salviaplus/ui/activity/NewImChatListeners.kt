package com.sollenix.salviaplus.ui.activity

/** The chat screen's menu clicks: the user's link (0), the share menu (1), block/report (2). */
typealias ChatMenuClickListener = ChatActionListener

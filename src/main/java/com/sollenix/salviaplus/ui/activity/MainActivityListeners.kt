package com.sollenix.salviaplus.ui.activity

/*
 * MainActivity names its bus observers and its guide/menu click listeners by role; each role is
 * one of the merged (activity, kind) classes beside it, whose cases match the keys and views
 * MainActivity hands them.
 */

/** action_min (0), UPDATE_PRIVATE_CHAT_RED_DOT (1), nim_logined (2). */
typealias ChatEventObserver = MainActivityFunction

/** share (0), system_message_red_dot (1), show_ask_guide (2), show_new_ask_guide (3). */
typealias GuideEventObserver = MainActivityLayoutFunction

/** change_mine_table (0), change_language (1), log_out (2). */
typealias AccountEventObserver = MainActivityCallback

/** appMarkEvent (0), askStoreEvaluation (1), show_home (2). */
typealias HomeEventObserver = MainActivityAction

/** private_chat_red_dot (0), show_question_guide (1), refreshTab (2). */
typealias TabEventObserver = MainActivityUpdater

/** The question guide (0) and the menu's close icon (1). */
typealias PanelClickListener = MainClickListener

/** The ask guide (0) and the menu's second row (1). */
typealias SectionClickListener = MainShortcutClickListener

/** The guide step (0) and the menu's confirm button (1). */
typealias HeaderClickListener = MainClickHandler

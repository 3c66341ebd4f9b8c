package com.sollenix.salviaplus.api.resp

import com.sollenix.salviaplus.entity.MessageBox

/**
 * The message box threads; the msgbox answer is a JSON array of them.
 */
class MessageBoxResp(
    val messages: List<MessageBox>?
) : BirthdayResp

/*
 * Base for handlers that complete pending requests: b() looks up the request matching a response
 * through biz.i_2, and a() passes a result code, by default the response's r(), with the payload
 * to that request's callback.
 */
package com.netease.nimlib.biz.c;

import androidx.annotation.NonNull;

import com.netease.nimlib.i.k_2;

public abstract class i_2 extends a_2 {
    public void a(@NonNull com.netease.nimlib.biz.e.a_2 response, Object unpacked) {
        a(response, unpacked, response.r());
    }

    public com.netease.nimlib.biz.d.a_2 b(com.netease.nimlib.biz.e.a_2 message) {
        return com.netease.nimlib.biz.i_2.a().a(message);
    }

    /**
     * The cast to T is unchecked, so a wrong T fails only where the caller uses the result.
     */
    public <T extends com.netease.nimlib.biz.d.a_2> T c(com.netease.nimlib.biz.e.a_2 responseMessage) {
        return (T) b(responseMessage);
    }

    // Forwards the result code and payload to the request's callback, if it has one.
    public void a(@NonNull com.netease.nimlib.biz.e.a_2 response, Object unpacked, int resCode) {
        com.netease.nimlib.biz.d.a_2 handler = b(response);
        if (handler != null && handler.j() != null && (handler.j() instanceof k_2)) {
            ((k_2) handler.j()).a(resCode).a(unpacked).b();
        }
    }
}

package com.sollenix.salviaplus.api.resp;

/**
 * Marker type shared by the parsed responses and entities, so callbacks such as
 * DataCallback.onResult can take any of them.
 */
public interface BirthdayResp {
}

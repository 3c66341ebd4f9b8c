// Stand-in for the NetEase NIM SDK's AttachStatusEnum: def for messages without a file, transferred once the file is in the local store.
package com.netease.nimlib.sdk.msg.constant;

public enum AttachStatusEnum {
    def,
    transferred
}

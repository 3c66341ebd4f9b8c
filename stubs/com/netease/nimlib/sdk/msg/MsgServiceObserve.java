// Stand-in for the NetEase NIM SDK's MsgServiceObserve: registers observers of the local IM stand-in (incoming messages, message status, recent contacts).
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.session.LocalIm;

import java.util.List;

public class MsgServiceObserve {
    public void observeReceiveMessage(Observer<? super List<IMMessage>> observer, boolean register) {
        LocalIm.get().observeReceive(observer, register);
    }

    public void observeMsgStatus(Observer<? super IMMessage> observer, boolean register) {
        LocalIm.get().observeStatus(observer, register);
    }

    public void observeRecentContact(Observer<? super List<RecentContact>> observer, boolean register) {
        LocalIm.get().observeRecents(observer, register);
    }
}

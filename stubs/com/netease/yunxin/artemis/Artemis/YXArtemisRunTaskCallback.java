// Stand-in for the NetEase Yunxin Artemis (network diagnosis) callback told when a diagnosis workflow has run;
// only the interface, which an app dispatcher class implements. No diagnosis runs here.
package com.netease.yunxin.artemis.Artemis;

public interface YXArtemisRunTaskCallback {
    void onCompleted(String workflowId);
}

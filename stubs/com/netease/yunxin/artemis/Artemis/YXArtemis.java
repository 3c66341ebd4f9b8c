// Stand-in for the NetEase Yunxin Artemis (network diagnosis) entry: only the static member the app's merged
// dispatcher classes call when a workflow has run. No diagnosis runs here, so there is nothing to finish.
package com.netease.yunxin.artemis.Artemis;

public class YXArtemis {
    public static void a(String workflowId) {
    }
}

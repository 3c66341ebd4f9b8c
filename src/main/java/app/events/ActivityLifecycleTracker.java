/*
 * Tracks activity lifecycles for the whole app. It keeps the shared ActivityHolder stack and
 * current-activity reference in step with creation and destruction. It counts started minus
 * stopped activities in the application's retryCount. When that count reaches zero, the IM
 * chatting account is cleared and MyApplication.isAppForeground is set. The next start that lifts
 * the count to one with that flag set posts a home refresh and may relaunch a stored voice call.
 * Voice screens also clear voiceRequire and toggle isReady, and isLoginChecked follows the latest
 * create or destroy.
 */
package app.events;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.sollenix.salviaplus.MyApplication;
import com.sollenix.salviaplus.entity.VoiceRequireBean;
import com.sollenix.salviaplus.ui.activity.NewImChatActivity;
import com.sollenix.salviaplus.ui.activity.VoiceActivity;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import bus.EventBus;
import app.util.ActivityHolder;

public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    public final MyApplication application;

    public ActivityLifecycleTracker(MyApplication myApplication) {
        this.application = myApplication;
    }

    @Override
    public final void onActivityCreated(@NonNull Activity activity, Bundle bundle) {
        ActivityHolder activityHolder = ActivityHolder.INSTANCE;
        // The current activity is held through a weak reference so the holder does not keep it
        // alive; it is replaced on every creation, even for an activity that is already finishing.
        activityHolder.currentActivity = new WeakReference(activity);
        if (activity != null && !activity.isFinishing()) {
            // The stack is created lazily on the first activity added; finishing activities are
            // not pushed.
            if (activityHolder.activityStack == null) {
                activityHolder.activityStack = new LinkedList();
            }
            activityHolder.activityStack.add(activity);
        }
        boolean z = activity instanceof VoiceActivity;
        MyApplication application = this.application;
        if (z) {
            // Creating a voice screen consumes the pending call request, so onActivityStarted will
            // not relaunch it again.
            application.voiceRequire = null;
        }
        application.isLoginChecked = true;
    }

    @Override
    public final void onActivityDestroyed(@NonNull Activity activity) {
        boolean z = activity instanceof VoiceActivity;
        MyApplication application = this.application;
        if (z) {
            // isReady is true from a voice screen's start until its destruction.
            application.isReady = false;
        }
        ActivityHolder activityHolder = ActivityHolder.INSTANCE;
        if (activity != null) {
            LinkedList linkedList = activityHolder.activityStack;
            // With no stack yet, the activity is finished instead of removed; removal errors are
            // printed and swallowed so the callback does not throw.
            if (linkedList == null) {
                activity.finish();
            } else {
                try {
                    linkedList.remove(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // isLoginChecked reflects only the latest event: any destroy clears it, even if other
        // activities remain.
        application.isLoginChecked = false;
    }

    @Override
    public final void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public final void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(@NonNull Activity activity) {
        MyApplication application = this.application;
        // retryCount works as a started-activity counter, incremented here and decremented in
        // onActivityStopped; for example, opening B over A gives A start (1), B start (2), A stop
        // (1).
        int i = application.retryCount + 1;
        application.retryCount = i;
        if (i > 0) {
            // Any positive count sets the IM chatting account to "all" with no session type.
            NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
        }
        // On return to the foreground, reopen a pending voice call
        if (application.retryCount == 1 && MyApplication.isAppForeground) {
            // Reached only on the start that lifts the count to one while isAppForeground is true,
            // which onActivityStopped sets when the count falls to zero.
            EventBus.post("home_refesh", "home_refesh");
            // A stored call is not relaunched when the chat screen is the activity coming forward.
            if (!(activity instanceof NewImChatActivity)) {
                VoiceRequireBean voiceRequireBean = application.voiceRequire;
                application.getClass();
                if (voiceRequireBean != null) {
                    // The call screen is started from the application context, with each field of
                    // the stored request copied into extras; voiceRequire is cleared later, when
                    // the voice activity is created.
                    Intent intent = new Intent();
                    intent.setClass(MyApplication.getInstance(), VoiceActivity.class);
                    intent.putExtra("toToken", voiceRequireBean.getToToken());
                    intent.putExtra("avatar", voiceRequireBean.getAvatar());
                    intent.putExtra("name", voiceRequireBean.getName());
                    intent.putExtra("postId", voiceRequireBean.getPostId());
                    intent.putExtra("user_consumption_level", voiceRequireBean.getUser_consumption_level());
                    intent.putExtra("all_consumption_img", voiceRequireBean.getAll_consumption_img());
                    intent.putExtra("channelName", voiceRequireBean.getChannelName());
                    intent.putExtra("account", voiceRequireBean.getHisUid());
                    intent.putExtra("time", voiceRequireBean.getTime());
                    intent.addFlags(268435456);
                    application.startActivity(intent);
                }
            }
        }
        // The flag is cleared on every start, so the refresh and relaunch above run at most once
        // per drop of the count to zero.
        MyApplication.isAppForeground = false;
        if (activity instanceof VoiceActivity) {
            application.isReady = true;
        }
    }

    @Override
    public final void onActivityStopped(@NonNull Activity activity) {
        MyApplication application = this.application;
        int i = application.retryCount - 1;
        application.retryCount = i;
        if (i == 0) {
            // With no started activity left, the chatting account is set to none and
            // isAppForeground is set to true, which arms the next start's refresh and relaunch.
            NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
            MyApplication.isAppForeground = true;
        }
    }
}

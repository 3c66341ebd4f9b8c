/*
 * Packs one deferred call into a Runnable: a selects the action run() performs, b is the object
 * acted on and c its argument, all fixed at construction. run() casts b and c to the types its
 * case expects, so a mismatched pair fails with ClassCastException when the task runs, not when it
 * is built.
 */
package com.netease.nimlib.biz.c;

import android.view.View;

import com.netease.nimlib.n.l_2;
import com.netease.nimlib.net.trace.TraceRoute;
import com.sollenix.salviaplus.ui.activity.VoiceActivity;
import com.sollenix.salviaplus.ui.activity.VoiceActivityFunction0;
import com.sollenix.salviaplus.ui.activity.VoiceActivityFunction1;

import events.Event;
import flow.EventHandler;
import flow.FlowController;
import flow.FlowStep;
import app.rtm.InvitationInfo;
import app.rtm.RtmManager;

public final class j_2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public j_2(int type, Object target, Object argument) {
        this.a = type;
        this.b = target;
        this.c = argument;
    }

    @Override
    public final void run() {
        int opcode = this.a;
        Object argument = this.c;
        Object target = this.b;
        switch (opcode) {
            case 0:
                b_2.a((b_2) target, (com.netease.nimlib.biz.e.a_2) argument);
                return;
            case 1:
                l_2.d((l_2) target, (com.netease.nimlib.n.c.i_2) argument);
                return;
            case 2:
                com.netease.nimlib.net.a.a.d_2.g((com.netease.nimlib.net.a.a.d_2) target, (com.netease.nimlib.net.a.a.e_2) argument);
                return;
            case 3:
                TraceRoute.a((TraceRoute) target, (TraceRoute.b) argument);
                return;
            case 4:
                // Nothing happens when invitationInfo is null or the activity is already
                // finishing. Otherwise the invitation is cancelled first, then the error code is
                // joined to a fixed suffix to form the reason; for example, code 7 gives
                // "7|InvitationFailure".
                VoiceActivity.InvitationCallback callback = (VoiceActivity.InvitationCallback) target;
                InvitationInfo invitationInfo = (InvitationInfo) argument;
                if (invitationInfo != null) {
                    VoiceActivity activity = callback.outerActivity;
                    if (!activity.isFinishing()) {
                        RtmManager.getInstance().cancelInvitation(activity.rtcEngine, new VoiceActivityFunction0(3), new VoiceActivityFunction1(2));
                        StringBuilder sb = new StringBuilder();
                        sb.append(invitationInfo.getErrorCode());
                        sb.append("|InvitationFailure");
                        String reason = sb.toString();
                        View view = activity.connectedLayout;
                        // getVisibility() of 0 is View.VISIBLE. A visible connected layout leads
                        // to notifyHangup with 5, and a null or hidden one leads to cancelCall
                        // with 9.
                        if (view != null && view.getVisibility() == 0) {
                            activity.notifyHangup(5, reason);
                            return;
                        } else {
                            activity.cancelCall(9, reason);
                            return;
                        }
                    }
                    return;
                }
                return;
            case 5:
                ((EventHandler) target).handle((Event) argument);
                return;
            default:
                // Reached by any opcode outside 0 to 5. The step's action runs before currentStep
                // is set, so if it throws, currentStep keeps the old step and onStepChanged is not
                // run.
                FlowController controller = (FlowController) target;
                FlowStep step = (FlowStep) argument;
                step.action.run();
                controller.currentStep = step;
                controller.onStepChanged.run();
                return;
        }
    }
}

/*
 * Click handler for DiceGameActivity, where the action field picks the behaviour. Action 0
 * finishes the activity; any other value shares the dice result. Sharing needs a session token,
 * and without one the login screen opens instead. With a token, the host's forumEntity is created
 * if missing and filled from the question text and the diceDetail images. It is then wrapped as
 * JSON under "json", URL-encoded into a paydialog URI on the app's own scheme, and opened with the
 * host's source.
 */
package com.sollenix.salviaplus.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.util.AppUtils;
import app.util.SessionStore;

import com.sollenix.salviaplus.MyApplication;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.entity.ForumEntity;

import java.net.URLEncoder;

import org.json.JSONObject;

public final class DiceShareClickListener implements View.OnClickListener {
  public final int action;
  public final DiceGameActivity activity;

  public DiceShareClickListener(DiceGameActivity activity, int action) {
    this.action = action;
    this.activity = activity;
  }

  @Override
  public final void onClick(View pView) {
    switch (this.action) {
      case 0:
        {
          int flag = DiceGameActivity.DEFAULT_FLAG;
          this.activity.finish();
          break;
        }
      default:
        {
          int flag = DiceGameActivity.DEFAULT_FLAG;
          DiceGameActivity host = this.activity;
          MyApplication.getInstance();
          String token = SessionStore.getUserAccountInfo().getToken();
          // A null or empty token counts as logged out.
          boolean loggedIn = !TextUtils.isEmpty(token);
          // 未登录时跳转登录页
          if (!loggedIn) {
            Intent intent = new Intent();
            intent.setClass(host, LoginActivity.class);
            host.startActivity(intent);
            return;
          }

          if (host.forumEntity == null) {
            host.forumEntity = new ForumEntity();
          }

          host.forumEntity.setIsAnonymous(1);
          host.forumEntity.setPost_alias("dice");
          host.forumEntity.setType(2);
          host.forumEntity.setContent(host.questionInput.getText().toString());
          // This relies on host.diceDetail having been filled before the click.
          host.forumEntity.setImages(host.diceDetail.getImages());
          host.forumEntity.setCircle_id("33");
          try {
            JSONObject json = new JSONObject();
            json.put("json", AppUtils.forumToJson(host.forumEntity));
            String scheme = host
                    .getResources()
                    .getString(R.string.scheme_name);
            // Encoding in UTF-8 keeps the JSON's braces and quotes from breaking the query string;
            // for example, "{" becomes "%7B".
            String uri = scheme + "://paydialog?intent=" + URLEncoder.encode(json.toString(), "utf-8");
            AppUtils.openUriWithSource(host, uri, host.source);
          } catch (Exception e) {
            e.printStackTrace();
          }
          break;
        }
    }
  }
}

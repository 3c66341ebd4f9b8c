/*
 * Lets the user ask a question about a three-card tarot draw handed in through the intent.
 * initArguments binds views and reads the "r", "q" and "tarotDisabuse" extras, which initViews
 * then needs. initViews fills the three card slots, starts the looping button animation, wires the
 * click listeners and requests the preset list. initData listens for typing and for "update_post"
 * events. A result for request code 4 either opens the question detail page and finishes, or shows
 * a message. onDestroy stops the marquee list.
 */
package com.sollenix.salviaplus.ui.activity;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sollenix.salviaplus.api.resp.TarotDetailResp;
import com.sollenix.salviaplus.api.resp.TarotDisabuseResp;
import com.sollenix.salviaplus.entity.ForumEntity;
import com.sollenix.salviaplus.ui.widget.MarqueeRecyclerView;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import api.ApiClient;
import bus.EventBus;
import app.events2.ClickDispatcher;
import app.util.AppUtils;

public class TarotAskActivity extends BaseActivity {
    /**
     * This is the source tag passed on with the pay dialog link. When an "r" extra is present, it
     * is prefixed with "..." between, so "home" gives "home...tarotAsk".
     */
    public String pageName = "tarotAsk";
    public ImageView backButton;
    public TextView headerText;
    public RelativeLayout drawLayout;
    public MarqueeRecyclerView marqueeList;
    public TextView firstCardName;
    public TextView secondCardName;
    public TextView thirdCardName;
    public ImageView firstCardImage;
    public ImageView secondCardImage;
    public ImageView thirdCardImage;
    public EditText questionInput;
    /**
     * Comes from the "tarotDisabuse" extra. initViews reads items 0, 1 and 2 without checks, so
     * the result must hold at least three cards.
     */
    public TarotDisabuseResp disabuseResult;
    public String question;
    public LottieAnimationView tarotButtonAnim;
    /**
     * openPayDialog converts this to JSON for the pay dialog link.
     */
    public ForumEntity forumEntity;

    @Override
    public final int getLayoutId() {
        return 2131492911;
    }

    @Override
    public final void initViews() {
        this.tarotButtonAnim.setAnimation("anim_btn_tarot.json");
        this.tarotButtonAnim.setImageAssetsFolder("images");
        // loop the button animation forever
        this.tarotButtonAnim.setRepeatCount(-1);
        this.tarotButtonAnim.playAnimation();
        // A question passed in through the "q" extra is shown so the user can edit it; otherwise
        // the input keeps its layout default.
        if (!TextUtils.isEmpty(this.question)) {
            this.questionInput.setText(this.question);
        }
        // The item order decides the slots: item 0 goes to the first card name and image, item 1
        // to the second, and item 2 to the third.
        this.firstCardName.setText(((TarotDetailResp) this.disabuseResult.getItems().get(0)).getCardName());
        this.secondCardName.setText(((TarotDetailResp) this.disabuseResult.getItems().get(1)).getCardName());
        this.thirdCardName.setText(((TarotDetailResp) this.disabuseResult.getItems().get(2)).getCardName());
        com.bumptech.glide.Glide.with(this).load(((TarotDetailResp) this.disabuseResult.getItems().get(0)).getImage()).fitCenter().into(this.firstCardImage);
        com.bumptech.glide.Glide.with(this).load(((TarotDetailResp) this.disabuseResult.getItems().get(1)).getImage()).fitCenter().into(this.secondCardImage);
        com.bumptech.glide.Glide.with(this).load(((TarotDetailResp) this.disabuseResult.getItems().get(2)).getImage()).fitCenter().into(this.thirdCardImage);

        this.drawLayout.setOnClickListener(new ClickDispatcher(this, 9));
        this.backButton.setOnClickListener(new com.google.android.material.search.ActionClickListener(this, 12));
        // The request runs on the IO scheduler, and TarotAskSuccessCallback receives the reply on
        // the main thread.
        new ApiClient(0).service.getPreinstallList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TarotAskSuccessCallback(this));
    }

    @Override
    public final void initData() {
        this.questionInput.addTextChangedListener(new TarotAskTextWatcher(this));
        // The subscription is registered with this activity as its owner.
        EventBus.observe("update_post", this, new TarotFunction1(this, 0));
    }

    @Override
    public final void initArguments(Bundle bundle) {
        this.firstCardName = (TextView) findViewById(2131297624);
        this.secondCardName = (TextView) findViewById(2131297694);
        this.thirdCardName = (TextView) findViewById(2131297720);
        this.firstCardImage = (ImageView) findViewById(2131296876);
        this.secondCardImage = (ImageView) findViewById(2131296877);
        this.thirdCardImage = (ImageView) findViewById(2131296878);
        this.questionInput = (EditText) findViewById(2131296598);
        TextView titleView = (TextView) findViewById(2131297566);
        this.tarotButtonAnim = (LottieAnimationView) findViewById(2131296360);
        this.drawLayout = (RelativeLayout) findViewById(2131296325);
        LinearLayout bottomLayout = (LinearLayout) findViewById(2131297252);
        TextView tipView = (TextView) findViewById(2131297643);
        this.backButton = (ImageView) findViewById(2131296821);
        this.headerText = (TextView) findViewById(2131297675);
        this.marqueeList = (MarqueeRecyclerView) findViewById(2131296996);
        if (getIntent().hasExtra("r")) {
            this.pageName = getIntent().getStringExtra("r") + "..." + this.pageName;
        }
        // Read after the views are bound, and before initViews uses it.
        this.question = getIntent().getStringExtra("q");
        this.disabuseResult = (TarotDisabuseResp) getIntent().getSerializableExtra("tarotDisabuse");
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 4 is the only result handled here; other codes only reach the super call.
        if (requestCode == 4) {
            boolean success = false;
            if (intent != null) {
                HashMap<String, Object> map = (HashMap) intent.getSerializableExtra("ActivityResult");
                if (map != null) {
                    // Only the exact string "success" counts; any other status, a missing map or a
                    // null intent all fall through to the message below.
                    if ("success".equals(map.get("status"))) {
                        success = true;
                    }
                    if (success) {
                        // On success, the map must hold "post_id" and "bg_url", because both are
                        // turned into strings without null checks.
                        openQuestionDetail(map.get("post_id").toString(), map.get("bg_url").toString());
                        return;
                    }
                }
            }
            // One message covers every failure case, including a cancelled screen that returns no
            // intent.
            showMessage(getResources().getString(2131886692));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears the list's scrolling flag, and removeCallbacks drops any scrollRunnable still
        // queued on the view.
        this.marqueeList.scrolling = false;
        this.marqueeList.removeCallbacks(this.marqueeList.scrollRunnable);
    }

    /**
     * Wraps the forum JSON under the key "json", URL-encodes that object as UTF-8, and opens it as
     * the intent of a paydialog link built on the app scheme string. pageName is passed as the
     * source. Any JSON or encoding error is printed and nothing is opened.
     */
    public final void openPayDialog() {
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("json", AppUtils.forumToJson(this.forumEntity));
            AppUtils.openUriWithSource(this, getResources().getString(2131886882) + "://paydialog?intent=" + URLEncoder.encode(jSONObject.toString(), "utf-8"), this.pageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the question detail page for a post, marked with is_ask 1, and closes this screen. The
     * result code -1 equals RESULT_OK, which tells the caller the question was posted.
     */
    public final void openQuestionDetail(String postId, String bgUrl) {
        Map<String, Object> params = new HashMap<>();
        params.put("post_id", postId);
        params.put("bg_url", bgUrl);
        params.put("is_ask", 1);
        String encodeStr = AppUtils.encodeParams(params);
        AppUtils.openDeepLink(this, getString(2131886882) + "://questiondetail?intent=" + encodeStr);
        setResult(-1);
        finish();
    }
}

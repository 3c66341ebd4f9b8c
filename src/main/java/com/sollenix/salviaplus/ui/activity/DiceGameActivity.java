/*
 * Runs a dice-reading screen. The user types a question and taps the roll area to spin a 3D tag
 * cloud of dice read from the dices.json asset. Three result images then fly into place one after
 * another before a result list appears and a follow-up activity starts for request code 4.
 * animHandler drives the spin by reposting message 0 to accelerate, and after stopSpin message 2
 * to decelerate. spinAnimator adjusts the scroll speed over 3 seconds and, at its end value,
 * starts the showResult chain 1→2→3→4; if the follow-up reports success, a question-detail deep
 * link opens and this screen finishes.
 */
package com.sollenix.salviaplus.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sollenix.salviaplus.MyApplication;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.api.resp.TarotDisabuseResp;
import com.sollenix.salviaplus.entity.ForumEntity;
import com.sollenix.salviaplus.entity.TagsEntity;
import com.sollenix.salviaplus.ui.widget.MyListView;
import com.sollenix.salviaplus.ui.widget.threeDTagCloud.TagCloudView;

import adapter.DiceItemAdapter;
import adapter.TagCloudAdapter;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.common.DisplayUtils;
import listener.DismissClickListener;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiceGameActivity extends BaseActivity {

    public static final int DEFAULT_FLAG = 0;

    public LinearLayout firstLayout,inputLayout,resultLayout,rollLayout;

    public TextView titleView, confirmButton, retryButton, submitView, countView;

    public ImageView backButton, resultImage1, resultImage2, resultImage3, currentImage;

    public EditText questionInput;

    public View resultMask;

    /**
     * Filled in init from dices.json and handed to the tag cloud adapter; a dice without a
     * keywords array gets no string list.
     */
    public final ArrayList<TagsEntity> diceList = new ArrayList<>();

    public TagCloudView tagCloud;

    public ForumEntity forumEntity;

    public String question;

    public MyListView resultList;

    public SeekBar speedBar;

    /**
     * Runs on the main looper so accelerate and decelerate can touch views directly; message 0
     * loops accelerate, message 2 loops decelerate, and other codes are ignored.
     */
    public final Handler animHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    accelerate();
                    break;
                case 2:
                    decelerate();
                    break;
            }
        }
    };

    /**
     * Set on the first tap of the roll area and not reset here, so later taps do nothing.
     */
    public boolean started = false;

    //定义摇滚的频度
    public int delayMs = 300;

    /**
     * Reported through forumEntity.setR; initViews may prefix it with the caller's "r" value,
     * joined by "...".
     */
    public String source = "dice_game";

    /**
     * Its value runs from 0 to 100 over 3000 ms; the update listener maps it to a scroll speed and
     * fires showResult(1) at 100.
     */
    public final ValueAnimator spinAnimator = ValueAnimator.ofInt(0, 100);

    /**
     * End point of currentImage's move, set per step in showResult and read when the move
     * animation starts; targetY works the same way.
     */
    public float targetX = 0F;

    public float targetY = 0F;

    /**
     * Move duration for the current step: 400, 300 and 200 ms for steps 1 to 3.
     */
    public int moveDuration = 0;

    public TarotDisabuseResp diceDetail;

    /**
     * Raised by each accelerate step and lowered by each decelerate step; its value picks how much
     * delayMs changes per step.
     */
    public float spinCount = 0;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_dice_gaming;
    }

    @Override
    public final void initViews() {
        forumEntity = new ForumEntity();

        // A plain "r" extra and then a JSON "r" each prefix source, e.g. extra "a" and JSON r "b"
        // give "b...a...dice_game".
        if (getIntent().getStringExtra("r") != null) {
            source = getIntent().getStringExtra("r") + "..." + source;
        }
        JSONObject intentJson = getIntentJson();

        if (intentJson != null) {
            source = intentJson.optString("r") + "..." + source;
            // Type 2 plus the circle, post and operator ids tie the entity to an existing
            // question; question prefills the input later in init.
            forumEntity.setType(2);
            forumEntity.setCircle_id(intentJson.optString("circleId"));
            forumEntity.setQuestionPostId(intentJson.optString("postId"));
            forumEntity.setQuestionOperator(intentJson.optString("operator"));
            question = intentJson.optString("q");
        }

        // A URI query "r" replaces source entirely, dropping the "...dice_game" suffix, but only
        // when the JSON intent has no "r".
        if (intentJson == null || !intentJson.has("r")) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                if (uri.getQueryParameter("r") != null) {
                    source = uri.getQueryParameter("r");
                }
            }
        }

        forumEntity.setR(source);

        // init reads the views bound in initArguments, so those must be bound before this runs.
        init();
    }

    public final void init() {

        titleView.setText(getResources().getString(R.string.app_title_dice));
        // With a max of 100, the tap in initData sets progress to 50, the midpoint.
        speedBar.setMax(100);

        backButton.setOnClickListener(new DiceShareClickListener(DiceGameActivity.this, 0));

        String json = DisplayUtils.readFileText(MyApplication.getInstance().getApplicationContext(), "dices.json");

        // When readFileText returns null, diceList stays empty and the cloud is built with no
        // tags.
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                JSONArray dices = object.optJSONArray("dices");
                if (dices != null) {
                    for (int index = 0; index < dices.length(); index++) {
                        // Missing dice_name, img or desc fields become empty strings via
                        // optString.
                        JSONObject item = dices.optJSONObject(index);
                        TagsEntity entity = new TagsEntity();
                        entity.setTitle(item.optString("dice_name"));
                        entity.setImg(item.optString("img"));
                        entity.setDesc(item.optString("desc"));

                        JSONArray keywords = item.optJSONArray("keywords");

                        if (keywords != null) {

                            ArrayList<String> stringList = new ArrayList<>();

                            for (int keywordIndex = 0; keywordIndex < keywords.length(); keywordIndex++) {
                                stringList.add(keywords.optString(keywordIndex));
                            }

                            entity.setStringList(stringList);
                        }

                        diceList.add(entity);
                    }
                }
            } catch (JSONException e) {
                // Only the JSONObject constructor here throws, so on malformed text the list stays
                // empty and the cloud is still built.
                showMessage(getResources().getString(R.string.text_error));
            }
        }

        TagCloudAdapter adapter = new TagCloudAdapter(DiceGameActivity.this, diceList, tagCloud);
        tagCloud.setAdapter(adapter);

        if (!TextUtils.isEmpty(question)) {
            questionInput.setText(question);
        }

        questionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Five or more characters enable confirm; one to four disable it and drop the
                // input bar's bottom alignment; empty text restores the hint. The counter shows
                // the length against 350, e.g. "12/350".
                if (s.length() > 0) {
                    if (s.length() >= 5) {
                        confirmButton.setEnabled(true);
                        confirmButton.setTextColor(getResources().getColor(R.color.colorYellow));
                    } else {
                        RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) inputLayout.getLayoutParams();
                        buttonParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        confirmButton.setEnabled(false);
                        inputLayout.setLayoutParams(buttonParams);
                        confirmButton.setTextColor(getResources().getColor(R.color.colorWhiteAlpha50));
                    }
                } else {
                    questionInput.setHint(getResources().getString(R.string.app_content_input_hint));
                    confirmButton.setEnabled(false);
                    confirmButton.setTextColor(getResources().getColor(R.color.colorWhiteAlpha50));
                }

                countView.setText(s.length() + "/350");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        spinAnimator.setDuration(3000);
        spinAnimator.addUpdateListener(
                animation -> {
                    // Values above 12 give (12 - v) / 4 in integer division, so 13 to 15 give 0,
                    // 16 gives -1 and 100 gives -22; at 12 or below the speed is 0.
                    if ((Integer) animation.getAnimatedValue() > 12) {
                        tagCloud.setAutoScrollSpeed((12 - (Integer) animation.getAnimatedValue()) / 4);
                    } else {
                        tagCloud.setAutoScrollSpeed(0);
                    }
                    // The end value 100 starts the result sequence at step 1.
                    if ((Integer) animation.getAnimatedValue() == 100) {
                        showResult(1);
                    }
                }
        );
    }

    @Override
    public final void initArguments(Bundle savedInstanceState) {

        // Binds every view field that init and the click handlers use.
        backButton = findViewById(R.id.img_back);
        titleView = findViewById(R.id.title_text);
        TextView titleExtraView = findViewById(2131297567);
        RelativeLayout headerLayout = findViewById(2131297419);
        confirmButton = findViewById(R.id.confirm_button);
        retryButton = findViewById(R.id.retry_button);
        rollLayout = findViewById(R.id.roll_layout);

        //阴阳像
        resultImage1 = findViewById(R.id.image1);
        resultImage2 = findViewById(R.id.image2);
        resultImage3 = findViewById(R.id.image3);
        //列表
        resultList = findViewById(R.id.listview);
        //整个结果布局
        resultLayout = findViewById(R.id.result_layout);
        countView = findViewById(R.id.wordCount);
        inputLayout = findViewById(R.id.llbutton);
        tagCloud = findViewById(R.id.tagcloud);
        submitView = findViewById(R.id.submit);
        speedBar = findViewById(R.id.speed_progress);
        firstLayout = findViewById(R.id.tagcloud_layout);
        questionInput = findViewById(R.id.question);
        resultMask = findViewById(R.id.mask);
    }

    @Override
    public final void initData() {
        //点击按钮摇动
        rollLayout.setOnClickListener(v -> {

                    if (started) return;

                    speedBar.setVisibility(View.GONE);
                    int max = speedBar.getMax() / 2;
                    // Sets the now hidden bar to its midpoint, 50 of 100.
                    speedBar.setProgress(max);

                    if (!isFinishing()) {
                        // A zero delay starts the accelerate loop at once; it then reposts itself
                        // every delayMs.
                        animHandler.sendEmptyMessageDelayed(0, 0L);
                    }

                    AnimatorSet set = new AnimatorSet();
                    ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(firstLayout, "alpha", 1.0f, 0.0f);
                    // Fades the input area and lifts it by 200 dp over one second while the cloud
                    // spins.
                    ObjectAnimator animatorY = ObjectAnimator.ofFloat(firstLayout, "translationY", 0f, -DisplayUtils.dpToPx(200));
                    set.setInterpolator(new LinearInterpolator());
                    set.setDuration(1000);
                    set.playTogether(animatorAlpha, animatorY);
                    set.start();
                    started = true;
                    DiceRollListener.roll(this);
                }
        );

        submitView.setOnClickListener(new com.google.android.material.search.ActionClickListener(this, 3));

        confirmButton.setOnClickListener(new DismissClickListener(DiceGameActivity.this,2));

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 4 is the DiceFamilyActivity started at the end of showResult(4); other codes go
        // only to the superclass.
        if (requestCode == 4) {

            if (data != null) {
                @SuppressWarnings("unchecked")
                HashMap<String, Object> from = (HashMap<String, Object>) data.getSerializableExtra("ActivityResult");
                if (from != null) {
                    if ("success".equals(from.get("status"))) {

                        String postId = from.get("post_id").toString();
                        String bgUrl = from.get("bg_url").toString();

                        HashMap<String, Object> params = new HashMap<>();
                        params.put("post_id", postId);
                        params.put("bg_url", bgUrl);
                        params.put("is_ask", 1);
                        String paramsJson = AppUtils.encodeParams(params);

                        String questionDetail = getString(R.string.scheme) + "://" + "questiondetail?intent=" + paramsJson;
                        AppUtils.openDeepLink(DiceGameActivity.this, questionDetail);

                        // RESULT_OK reports the successful follow-up to whoever started this
                        // screen before it closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // A non-success status, a null map and missing data all show the same
                        // failure message.
                        showMessage(getResources().getString(R.string.text_ask_failed));
                    }
                } else {
                    showMessage(getResources().getString(R.string.text_ask_failed));
                }
            } else {
                showMessage(getResources().getString(R.string.text_ask_failed));
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Removing pending messages stops the accelerate and decelerate loops from touching views
        // after the activity is gone.
        try {
            //清除掉剩余的handler
            animHandler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {
        }
    }

    /**
     * Switches the cloud to manual scrolling and cancels pending accelerate messages. It then
     * calls decelerate directly, which keeps reposting message 2 until the angles fall.
     */
    public final void stopSpin() {
        speedBar.setVisibility(View.GONE);
        tagCloud.setAutoScrollMode(1);
        tagCloud.setManualScroll(true);
        tagCloud.setOnTouch(false);
        tagCloud.b();

        //清除掉剩余的handler
        try {
            animHandler.removeCallbacksAndMessages(null);
        } catch (Exception ignored) {
        }

        decelerate();
    }

    //减速
    public final void decelerate() {
        // Each step divides both angles by 1.5 while both exceed 0.5 in magnitude. Once either
        // drops to 0.5 or below it stops reposting, which ends the loop, e.g. 9 → 6 → 4 → 2.67.
        // delayMs grows by 10 while spinCount is below 4 and by 20 while it is between 4 and 8
        // exclusive; at exactly 4 neither applies.
        float XAngle = tagCloud.getmAngleX();
        float YAngle = tagCloud.getmAngleY();
        if (Math.abs(XAngle) > 0.5f && Math.abs(YAngle) > 0.5f) {
            spinCount--;
            if (spinCount < 4) {
                delayMs += 10;
            }

            if (spinCount < 8 && spinCount > 4) {
                delayMs += 20;
            }

            tagCloud.setmAngleX(XAngle / 1.5f);
            tagCloud.setmAngleY(YAngle / 1.5f);
            tagCloud.b();

            //延迟减速,摇动
            animHandler.sendEmptyMessageDelayed(2, delayMs);
        }
    }

    //加速
    public final void accelerate() {
        // Multiplies both angles by 1.5 only while both are at most 20 in magnitude, but always
        // reposts message 0. The loop therefore runs until stopSpin or onDestroy removes it. From
        // 300, the first seven growing steps give 290, 280, 270, 270, 250, 230 and 210 ms.
        float XAngle = tagCloud.getmAngleX();
        float YAngle = tagCloud.getmAngleY();
        if (Math.abs(XAngle) <= 20f && Math.abs(YAngle) <= 20f) {
            spinCount++;
            if (spinCount < 4) {
                delayMs -= 10;
            }

            if (spinCount < 8 && spinCount > 4) {
                delayMs -= 20;
            }

            tagCloud.setmAngleX(XAngle * 1.5f);
            tagCloud.setmAngleY(YAngle * 1.5f);
            tagCloud.b();
        }

        //延迟加速,摇动
        animHandler.sendEmptyMessageDelayed(0, delayMs);
    }

    /**
     * States 1 to 3 each load one image from diceDetail (index state minus 1), scale it from 0.3
     * to 1 in 100 ms, then move it to targetX/targetY. The end of that move calls the next state.
     * State 4 fills the list and opens DiceFamilyActivity after 200 ms, and any other state only
     * shows the mask. diceDetail must hold at least three images by step 3.
     */
    public final void showResult(int state) {

        resultMask.setVisibility(View.VISIBLE);

        switch (state) {
            case 1: {

                currentImage = resultImage1;
                moveDuration = 400;
                resultImage1.setVisibility(View.VISIBLE);

                // Glide rejects loads for a destroyed activity, so the load is skipped then while
                // the image still animates.
                if (!isFinishing() && !isDestroyed()) {
                    com.bumptech.glide.Glide.with(DiceGameActivity.this)
                            .load(diceDetail.getImages().get(0).getUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into(resultImage1);

                }

                // Step 1 lands 110 dp left, step 2 centred and step 3 110 dp right, all 220 dp
                // down, so the three images end in a row.
                targetX = -DisplayUtils.dpToPx(110);
                targetY = DisplayUtils.dpToPx(220);

            }
            break;
            case 2: {
                currentImage = resultImage2;
                moveDuration = 300;
                resultImage2.setVisibility(View.VISIBLE);

                if (!isFinishing() && !isDestroyed()) {

                    com.bumptech.glide.Glide.with(DiceGameActivity.this)
                            .load(diceDetail.getImages().get(1).getUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into(resultImage2);

                }

                targetX = 0;

                targetY = DisplayUtils.dpToPx(220);
            }
            break;
            case 3: {
                currentImage = resultImage3;
                moveDuration = 200;
                resultImage3.setVisibility(View.VISIBLE);

                if (!isFinishing() && !isDestroyed()) {
                    com.bumptech.glide.Glide.with(DiceGameActivity.this)
                            .load(diceDetail.getImages().get(2).getUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .centerCrop()
                            .into(resultImage3);

                }

                targetX = DisplayUtils.dpToPx(110);
                targetY = DisplayUtils.dpToPx(220);

            }
            break;
            case 4: {

                resultList.setAdapter(new DiceItemAdapter(DiceGameActivity.this, diceDetail.getItems()));

                retryButton.setOnClickListener(new DiceShareClickListener(DiceGameActivity.this, 1));
                new Handler().post(new androidx.activity.d_2(this, 21));

                // The 200 ms delay and finishing check keep the follow-up from starting on a
                // closing screen. The ids and question travel as a JSON "params" string, with "{}"
                // if building it fails.
                new Handler().postDelayed(()->{
                    if (!isFinishing()) {
                        Intent intent = new Intent(DiceGameActivity.this, DiceFamilyActivity.class);

                        try {
                            JSONObject parent = new JSONObject();
                            parent.put("postId", forumEntity.getQuestionPostId());
                            parent.put("circleId", forumEntity.getCircle_id());
                            parent.put("operator", forumEntity.getQuestionOperator());
                            parent.put("q", question);
                            intent.putExtra("params", parent.toString());
                        } catch (JSONException e) {
                            intent.putExtra("params", new JSONObject().toString());
                        }

                        startActivityForResult(intent, 4);
                    }
                },200);
            }
            // Returning here means the scale-and-move animation below runs only for steps 1 to 3.
            return;
            default:
                return;
        }

        // The listeners read currentImage, targetX, targetY and moveDuration from fields, so they
        // see the values this step set.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(currentImage, "scaleX", 0.3f, 1.0f);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(currentImage, "scaleY", 0.3f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        //各个动画执行
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.setDuration(100);
        animatorSet.start();
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator animatorX = ObjectAnimator.ofFloat(currentImage, "translationX", currentImage.getTranslationX(), targetX);
                ObjectAnimator animatorY = ObjectAnimator.ofFloat(currentImage, "translationY", currentImage.getTranslationY(), targetY);
                AnimatorSet animatorSet2 = new AnimatorSet();
                //各个动画执行
                animatorSet2.playTogether(animatorX, animatorY);
                animatorSet2.setInterpolator(new AccelerateInterpolator());
                animatorSet2.setDuration(moveDuration);
                animatorSet2.start();
                animatorSet2.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The captured state chains the steps 1→2→3→4; step 4 starts no animation,
                        // which ends the chain.
                        switch (state) {
                            case 1: {
                                showResult(2);
                            }
                            break;
                            case 2: {
                                showResult(3);
                            }
                            break;
                            case 3: {
                                showResult(4);
                            }
                            break;
                        }
                    }
                });
            }
        });
    }
}

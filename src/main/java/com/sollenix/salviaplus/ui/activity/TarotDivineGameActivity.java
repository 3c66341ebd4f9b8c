/*
 * Runs a card-drawing screen. It reads the spread's positions, title and text from the launching
 * intent, asks the server for a result with one entry per position, and plays the deal, move and
 * flip animations that reveal each drawn image. Callback and listener objects are built with this
 * activity and read or change its public fields and static helpers, so cardIndex, result,
 * flipBitmap, pendingFlip, contentHeight and the view fields are shared state between them. When
 * nothing is left to reveal, showResult appends the closing text and wires the actions. When the
 * image-read permission is granted, loadCards renders an off-screen share layout and passes it to
 * a Glide target.
 */
package com.sollenix.salviaplus.ui.activity;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.JsonObject;
import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.api.resp.QiniuUploadResp;
import com.sollenix.salviaplus.api.resp.TarotDisabuseResp;
import com.sollenix.salviaplus.entity.ImageBean;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONObject;

import api.ApiClient;
import api.ApiException2;
import api.ApiObserver;
import task.CardRevealRunnable;
import app.common.DisplayUtils;
import listener.DismissClickListener;

public class TarotDivineGameActivity extends BaseActivity{
    public static final int INITIAL_STATE;

    static {
        INITIAL_STATE = 0;
    }

    /**
     * Position being filled right now. It picks both the slot views tagged iv<n> and tv<n> in
     * resultLayout and the image at the same index in result.getImages(), so both lists are
     * indexed from 0 together.
     */
    public int cardIndex = 0;
    public boolean firstLoad = true;
    /**
     * Starts as the bare base name. initViews can prefix it with a referrer and three dots, so
     * r=abc gives abc...paizhenGame.
     */
    public String gameName = "paizhenGame";
    /**
     * Card face image for the flip. FlipEndListener keeps spinning the card while this is null and
     * shows it as soon as it is set.
     */
    public Bitmap flipBitmap = null;
    /**
     * Read by FlipEndListener only while flipBitmap is null. When true, the spinning stops and the
     * card is reset instead of turned again.
     */
    public boolean pendingFlip = false;
    /**
     * Running pixel height of resultLayout's content. showResult adds every row it places under
     * the cards and sets the layout height from the total. loadCards puts the same height back
     * after taking its snapshot.
     */
    public float contentHeight = 0;
    //画布高度
    public float canvasHeight = 0;

    @Override
    public final int getLayoutId() {
        return 2131492913;
    }

    public LinearLayout rootLayout;
    public LottieAnimationView loadingAnimation;
    public LottieAnimationView shuffleAnimation;
    public ImageView cardImage;
    public TextView countText;
    public TextView hintText;
    public RelativeLayout emptyLayout;
    public RelativeLayout cardContainer;
    public HorizontalScrollView cardScroller;
    /**
     * Holds the position slots found by the tags iv<n> and tv<n>. After showResult it also holds
     * the text views tagged title and content.
     */
    public RelativeLayout resultLayout;
    public Button backButton;
    public ImageView closeImage;
    public TextView titleText;
    public View divider;
    public Button shareButton;
    public LinearLayout actionLayout;
    public TextView actionTitle;
    public TextView emptyText;
    public LinearLayout bottomLayout;
    public TextView helpText;
    public TextView footerText;

    /**
     * Only binds views to fields. bgProgress and headerLayout are looked up into locals and not
     * kept.
     */
    @Override
    public final void initArguments(Bundle savedInstanceState) {
        rootLayout = (LinearLayout) findViewById(R.id.layout_root);
        loadingAnimation = (LottieAnimationView) findViewById(R.id.lavLoading);
        shuffleAnimation = (LottieAnimationView) findViewById(R.id.lav_shuffle);
        cardImage = (ImageView) findViewById(R.id.cardImage);
        ImageView bgProgress = (ImageView) findViewById(R.id.bgProgress);
        countText = (TextView) findViewById(R.id.iv_count);
        hintText = (TextView) findViewById(R.id.tvHint);
        emptyLayout = (RelativeLayout) findViewById(R.id.emptyLayout);
        cardContainer = (RelativeLayout) findViewById(R.id.rl_card_container);
        cardScroller = (HorizontalScrollView) findViewById(R.id.iv_card_scroller);
        resultLayout = (RelativeLayout) findViewById(R.id.resultLayout);
        backButton = (Button) findViewById(R.id.backBtn);
        closeImage = (ImageView) findViewById(R.id.closeImg);
        titleText = (TextView) findViewById(R.id.tv_title);
        RelativeLayout headerLayout = (RelativeLayout) findViewById(R.id.headerLayout);
        divider = (View) findViewById(R.id.divider);
        shareButton = (Button) findViewById(R.id.shareBtn);
        actionLayout = (LinearLayout) findViewById(R.id.actionLayout);
        actionTitle = (TextView) findViewById(R.id.actionTitle);
        emptyText = (TextView) findViewById(R.id.emptyText);
        bottomLayout = (LinearLayout) findViewById(R.id.bottomLayout);
        helpText = (TextView) findViewById(R.id.helpText);
        footerText = (TextView) findViewById(R.id.footerText);
    }

    /**
     * Positions of the spread, taken from the divine extra. It is replaced by an empty list when
     * missing, so its size is read safely for the request, the count text and the animations.
     */
    public ArrayList<ImageBean> cards;

    public String title;

    public int cid;

    /**
     * Reading text shown under the cards by showResult. It falls back to an empty string when the
     * content extra is missing.
     */
    public String content;

    public com.bumptech.glide.RequestManager glideManager;

    /**
     * Server result with one image per position. The flip listener treats null as nothing left to
     * reveal, and the move branch of animateCardToResult does nothing while it is null.
     */
    public TarotDisabuseResp result;

    /**
     * When this is non-empty, loadCards only shows a message and does not build a new share
     * layout.
     */
    public String cachedImageUrl;

    /**
     * The value 3 makes both exit paths add isSign=true to the returned intent.
     */
    public int source;
    @Override
    public final void initData() {
        closeImage.setOnClickListener(new ActivityClickListener(this, 10));
    }

    @Override
    public final void initViews() {
        // 8 is View.GONE, so the root layout starts hidden.
        rootLayout.setVisibility(8);
        // 获取Glide单例对象及其关联的一个Activity实例
        glideManager = com.bumptech.glide.Glide.with(this);
        // The referrer is looked up in this order: the r extra; then r inside the URL-decoded JSON
        // of the data URI's intent parameter; then the URI's own r parameter. gameName keeps its
        // base value when none of these is found.
        if (getIntent() != null) {
            // 解析传递过来的参数
            cards = (ArrayList<ImageBean>) getIntent().getSerializableExtra("divine");
            title = getIntent().getStringExtra("title");
            if (!TextUtils.isEmpty(title)){
                titleText.setText(title);
            }
            cid = getIntent().getIntExtra("cid",0);
            content = getIntent().getStringExtra("content");
            if (content == null) {
                content = "";
            }
            String referrer = getIntent().getStringExtra("r");
            if (referrer != null) {
                gameName = referrer+"..."+gameName;
            } else {

                Uri uri = getIntent().getData();
                if(uri != null){
                    String queryParameter = uri.getQueryParameter("intent");
                    //将intent参数解码后按json解析
                    try {
                        // Any failure while decoding or parsing, such as text that is not JSON,
                        // lands in the catch below. The catch falls back to the URI's r query
                        // parameter.
                        queryParameter = URLDecoder.decode(queryParameter, "utf-8");
                        JSONObject jsonObject = new JSONObject(queryParameter);

                        if (jsonObject.has("r")) {
                            gameName = jsonObject.optString("r") +"..."+ gameName;
                        }else if(uri.getQueryParameter("r") != null) {
                            //json中没有r时，取链接中的r参数
                            gameName = uri.getQueryParameter("r") +"..."+ gameName;
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        //解析失败时，取链接中的r参数
                        if(uri.getQueryParameter("r") != null)
                            gameName = uri.getQueryParameter("r") +"..."+ gameName;
                    }
                }
            }
        }
        // Gives a non-null list so that size() here and isEmpty() and size() in the animation
        // helpers always have a list to read.
        if (cards==null){
            cards = new ArrayList<>();
        }

        // Asks for as many results as there are positions; a three-position spread requests 3. The
        // request runs on the io scheduler and TarotDivineCallback gets the answer on the main
        // thread.
        ApiClient apiClient = new ApiClient(0);
        int size = cards.size();
        apiClient.service.getTarotResultLimited(size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TarotDivineCallback(this));
    }

    @Override
    public final void onBaseAction() {
        // Same steps as onBackPressed: return RESULT_OK, add isSign only for source 3, then
        // finish.
        Intent data = new Intent();
        if(source==3){
            data.putExtra("isSign",true);
        }
        setResult(RESULT_OK,data);
        finish();
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed is not called, so finish() here is what closes the screen after the
        // result intent is set.
        Intent data = new Intent();
        if(source==3){
            data.putExtra("isSign",true);
        }
        setResult(RESULT_OK,data);
        finish();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Pauses this activity's pending Glide loads and drops the reference. Any exception thrown
        // here is swallowed.
        try {
            glideManager.pauseRequests();
            glideManager = null;
        }catch (Exception e){}
    }
    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 with the image permission as the first permission reaches this branch.
        // A denial inside it shows the message, while any other code or permission is ignored.
        if (requestCode == 1
                && permissions.length > 0 && (permissions[0].equals(Manifest.permission.READ_MEDIA_IMAGES)
                        || permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE))) {
            // 如果同意权限
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // 获取卡牌图片并生成分享图
                loadCards();
            } else {
                // 显示提示消息
                showMessage(getResources().getString(2131886715));
            }
        }
    }
    /**
     * Fetches the share config keyed tarot_cards. When it has an img field and no cached URL is
     * set, builds an off-screen share layout 1080 px wide. The layout holds an optional title
     * band, a snapshot of resultLayout, a divider line, and a footer with an icon, a text row and
     * a caption. Glide then loads the img URL into a SaveTarotImageTarget that is given the footer
     * icon and the whole layout.
     */
    public final void loadCards() {
        new ApiClient(0).service.getShareConfig("tarot_cards")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    @Override
                    public final void handleError(@NonNull ApiException2 e) {
                        // Errors that arrive after the activity starts finishing are dropped, so
                        // no message is shown on a closing screen.
                        if (isFinishing())
                            return;
                        // 显示错误信息
                        showMessage(e.getErrorMessage());
                    }

                    @Override
                    public final void onStart() {

                    }

                    @Override
                    public final void handleResult(@NonNull Object o) {
                        // The observer hands back the body as Object; here it is used as a Gson
                        // JsonObject.
                        JsonObject resp = (JsonObject) o;
                        if (isFinishing())
                            return;
                        // Without an img field nothing is built and no message is shown.
                        if (resp.get("img")!=null){
                            String image = resp.get("img").getAsString();

                            if (!TextUtils.isEmpty(cachedImageUrl)) {
                                showMessage(getResources().getString(2131886429));

                            }else{
                                // 创建一个RelativeLayout对象
                                RelativeLayout relativeLayout = new RelativeLayout(TarotDivineGameActivity.this);
                                // Fixed 1080 px width with wrap-content height (-2). The layout is
                                // later measured at exactly 1080 by 1920.
                                ViewGroup.LayoutParams relativeParams = new ViewGroup.LayoutParams(
                                        1080,
                                        -2
                                );
                                // 设置RelativeLayout对象的布局参数
                                relativeLayout.setLayoutParams(
                                        relativeParams
                                );
                                // 设置RelativeLayout对象的背景
                                relativeLayout.setBackground(ContextCompat.getDrawable(TarotDivineGameActivity.this, 2131230856));
                                // 创建卡片的纵向LinearLayout
                                LinearLayout linearLayout = new LinearLayout(TarotDivineGameActivity.this);
                                linearLayout.setOrientation(LinearLayout.VERTICAL);
                                linearLayout.setBackgroundColor(ContextCompat.getColor(TarotDivineGameActivity.this, 2131099837));
                                RelativeLayout.LayoutParams cardParams = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT,
                                        RelativeLayout.LayoutParams.WRAP_CONTENT
                                );
                                // The card column is inset 15 dp on both sides and 45 dp from the
                                // top of the share background.
                                cardParams.leftMargin = cardParams.rightMargin = DisplayUtils.dpToPx(15);
                                cardParams.topMargin = DisplayUtils.dpToPx(45);
                                linearLayout.setLayoutParams(cardParams);
                                relativeLayout.addView(linearLayout);
                                if (!TextUtils.isEmpty(title)) {
                                    // 创建一个TextView对象
                                    TextView titleView = new TextView(TarotDivineGameActivity.this);
                                    titleView.setBackgroundColor(ContextCompat.getColor(TarotDivineGameActivity.this, 2131099739));
                                    titleView.setText(title);
                                    titleView.setGravity(Gravity.CENTER);
                                    titleView.setTextColor(ContextCompat.getColor(TarotDivineGameActivity.this, 2131099837));
                                    titleView.setTextSize(20);
                                    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            DisplayUtils.dpToPx(60)
                                    );
                                    titleParams.topMargin = DisplayUtils.dpToPx(5);
                                    titleParams.leftMargin = DisplayUtils.dpToPx(5);
                                    titleParams.rightMargin = DisplayUtils.dpToPx(5);
                                    // The -50 dp bottom margin pulls the next child up under the
                                    // 60 dp title band. The snapshot therefore overlaps all but 10
                                    // dp of the title.
                                    titleParams.bottomMargin = DisplayUtils.dpToPx(-50);
                                    titleView.setLayoutParams(titleParams);
                                    // 将TextView对象添加到LinearLayout控件中
                                    linearLayout.addView(
                                            titleView
                                    );
                                }
                                // Title and content text are hidden before capture so the snapshot
                                // holds only the card area. They are made visible again once
                                // capture is done.
                                if (resultLayout.findViewWithTag("title")!=null){resultLayout.findViewWithTag("title").setVisibility(View.GONE);}
                                if (resultLayout.findViewWithTag("content")!=null){resultLayout.findViewWithTag("content").setVisibility(View.GONE);}
                                //将布局的宽度和高度测量为1080和canvasHeight
                                resultLayout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) canvasHeight, View.MeasureSpec.EXACTLY));
                                //使用layout()方法将布局的左上角位置设置为(0,0)
                                resultLayout.layout(0, 0, resultLayout.getMeasuredWidth(), resultLayout.getMeasuredHeight());
                                // The measure and layout just above fix resultLayout at 1080 by
                                // canvasHeight at the origin. The drawing cache built next
                                // therefore has that size, not the on-screen one.
                                Bitmap bitmap1 = null;
                                // 生成结果区域的绘制缓存
                                resultLayout.buildDrawingCache();
                                // 获取结果区域的截图
                                bitmap1 = resultLayout.getDrawingCache();
                                // The snapshot is shown fit-centred in a row 400 dp tall that
                                // spans the card column.
                                ImageView iv = new ImageView(TarotDivineGameActivity.this);
                                iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                iv.setImageBitmap(bitmap1);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        DisplayUtils.dpToPx(400)
                                );
                                iv.setLayoutParams(params);
                                linearLayout.addView(iv);
                                // A 1 dp line with 20 dp above and below separates the snapshot
                                // from the footer.
                                View view3 = new View(TarotDivineGameActivity.this);
                                view3.setBackgroundColor(ContextCompat.getColor(TarotDivineGameActivity.this, 2131099739));
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        DisplayUtils.dpToPx(1)
                                );
                                lp.topMargin = DisplayUtils.dpToPx(20);
                                lp.bottomMargin = DisplayUtils.dpToPx(20);
                                view3.setLayoutParams(lp);
                                linearLayout.addView(view3);

// 创建一个RelativeLayout对象
                                RelativeLayout layout = new RelativeLayout(TarotDivineGameActivity.this);
// 设置RelativeLayout的宽度、高度和边距
                                LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        DisplayUtils.dpToPx(70)
                                );
                                // Footer row 70 dp tall with 20 dp below it. The icon, text row
                                // and caption inside are placed by margins and setX/setY, not by
                                // rules.
                                lp1.bottomMargin = DisplayUtils.dpToPx(20);
                                layout.setLayoutParams(lp1);
// 将RelativeLayout添加到线性布局中
                                linearLayout.addView(layout);

// 创建一个ImageView对象
                                ImageView imageView = new ImageView(TarotDivineGameActivity.this);
// 设置ImageView的图片
                                imageView.setImageResource(2131231270);

// 设置ImageView的宽度、高度、左边距和右边距
                                RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                                        DisplayUtils.dpToPx(70),
                                        DisplayUtils.dpToPx(70)
                                );
                                // 20 dp left plus 15 dp right margin plus the 70 dp width gives
                                // the 105 dp x offset that the text row and caption both use.
                                lp2.leftMargin = DisplayUtils.dpToPx(20);
                                lp2.rightMargin = DisplayUtils.dpToPx(15);
                                imageView.setLayoutParams(lp2);
// 将ImageView添加到RelativeLayout中
                                layout.addView(imageView);

// 创建一个LinearLayout
                                LinearLayout linearLayout1 = new LinearLayout(TarotDivineGameActivity.this);
// 设置LinearLayout的宽度、高度和背景颜色
                                RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                                        DisplayUtils.dpToPx(210),
                                        DisplayUtils.dpToPx(40)
                                );
                                // Text row 210 by 40 dp, centred vertically, placed at x = margins
                                // plus icon width so it starts just right of the icon.
                                linearLayout1.setLayoutParams(lp3);
                                linearLayout1.setBackgroundColor(ContextCompat.getColor(TarotDivineGameActivity.this, 2131099739));
                                linearLayout1.setGravity(Gravity.CENTER_VERTICAL);
// 设置linearLayout1的x坐标
                                linearLayout1.setX(lp2.leftMargin + lp2.rightMargin + lp2.width);
                                linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
// 将linearLayout1添加到relativeLayout中
                                layout.addView(linearLayout1);

// 创建一个ImageView对象
                                ImageView arrowImageView = new ImageView(TarotDivineGameActivity.this);
// 设置ImageView的宽度、高度和左边距
                                LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(
                                        DisplayUtils.dpToPx(5),
                                        DisplayUtils.dpToPx(7)
                                );
                                arrowParams.leftMargin = DisplayUtils.dpToPx(20);
                                arrowImageView.setLayoutParams(arrowParams);
                                arrowImageView.setImageResource(2131231280);
                                // Turned 180 degrees so the small 5 by 7 dp arrow image points the
                                // other way. It sits 20 dp into the text row.
                                arrowImageView.setRotation(180);
// 将ImageView添加到LinearLayout中
                                linearLayout1.addView(arrowImageView);

// 创建一个View对象
                                View horizontalLineView = new View(TarotDivineGameActivity.this);
// 设置View的宽度、高度和左边距
                                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(
                                        DisplayUtils.dpToPx(2),
                                        DisplayUtils.dpToPx(9)
                                );
                                // A 2 by 9 dp bar 1 dp after the arrow, before the 15 dp gap to
                                // the text.
                                viewParams.leftMargin = DisplayUtils.dpToPx(1);
                                horizontalLineView.setLayoutParams(viewParams);
                                horizontalLineView.setBackgroundColor(ContextCompat.getColor(TarotDivineGameActivity.this, 2131099837));
// 将View添加到父布局中
                                linearLayout1.addView(horizontalLineView);

// 创建一个TextView
                                TextView textView = new TextView(TarotDivineGameActivity.this);
// 设置TextView的宽度
                                LinearLayout.LayoutParams lp5 = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT
                                );
                                lp5.leftMargin = DisplayUtils.dpToPx(15);
                                textView.setLayoutParams(lp5);
// 设置TextView的文字内容
                                textView.setText(TarotDivineGameActivity.this.getResources().getString(2131886388));
// 设置TextView的文字大小
                                textView.setTextSize(16);
// 设置TextView的文字颜色
                                textView.setTextColor(ContextCompat.getColor(TarotDivineGameActivity.this, 2131099837));
                                linearLayout1.addView(textView);// 将TextView添加到LinearLayout中

// 创建一个TextView
                                TextView txt1 = new TextView(TarotDivineGameActivity.this);
// 设置TextView的布局参数
                                RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
                                        DisplayUtils.dpToPx(210),
                                        DisplayUtils.dpToPx(30)
                                );
                                // The caption takes the text row's height as its y and reuses the
                                // same x offset. It sits directly under the 40 dp row and is
                                // aligned to its left edge.
                                txt1.setLayoutParams(lp4);
// 设置TextView的文字大小
                                txt1.setTextSize(14);
// 设置TextView的文字内容
                                txt1.setText(TarotDivineGameActivity.this.getResources().getString(2131886114));
// 设置TextView的文字对齐方式
                                txt1.setGravity(Gravity.CENTER);
// 设置TextView的文字颜色
                                txt1.setTextColor(ContextCompat.getColor(TarotDivineGameActivity.this, 2131099739));
// 放在linearLayout1下方
                                txt1.setY(lp3.height);
// 与linearLayout1左对齐
                                txt1.setX(lp2.leftMargin + lp2.rightMargin + lp2.width);
// 将TextView添加到RelativeLayout中
                                layout.addView(txt1);

                                // Restores resultLayout's on-screen height from contentHeight and
                                // sets its background after the capture. The hidden title and
                                // content views are shown again next.
                                resultLayout.getLayoutParams().height = (int) contentHeight;
                                resultLayout.setBackgroundColor(ContextCompat.getColor(TarotDivineGameActivity.this, 2131100679));
                                if (resultLayout.findViewWithTag("title")!=null){resultLayout.findViewWithTag("title").setVisibility(View.VISIBLE);}
                                if (resultLayout.findViewWithTag("content")!=null){resultLayout.findViewWithTag("content").setVisibility(View.VISIBLE);}
                                // Measured at exactly 1080 by 1920 whatever its own wrap-content
                                // height is, then laid out at the origin. Its drawing cache is
                                // built before the Glide load starts.
                                relativeLayout.measure(
                                        View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
                                );
                                relativeLayout.layout(0, 0, relativeLayout.getMeasuredWidth(), relativeLayout.getMeasuredHeight());// 设置relativeLayout的宽高
                                // 生成分享布局的绘制缓存
                                relativeLayout.buildDrawingCache();

                                // 加载图片后交给SaveTarotImageTarget处理
                                glideManager.load(image).dontAnimate().fitCenter()
                                        .into(new SaveTarotImageTarget(TarotDivineGameActivity.this,imageView,relativeLayout));

                            }
                        }

                    }
                });
    }

    // 发牌：在卡牌容器中排列22张牌背，并播放落牌动画
    public static void layoutCards(TarotDivineGameActivity tarotDivineGameActivity) {
        // 将计数文本设置为不可见
        tarotDivineGameActivity.countText.setVisibility(View.GONE);
        // 将空白布局设置为不可见
        tarotDivineGameActivity.emptyLayout.setVisibility(View.GONE);
        // 将提示文本设置为不可见
        tarotDivineGameActivity.hintText.setVisibility(View.GONE);
        // The deal starts by hiding loading, hint, empty and count views. Only cardImage and the
        // new card backs stay in view.
        tarotDivineGameActivity.loadingAnimation.setVisibility(View.GONE);
        // 设置计数文本的文本内容
        tarotDivineGameActivity.countText.setText(Html.fromHtml(tarotDivineGameActivity.getResources().getString(2131886832)));
        // Replaces the HTML text set just above. The count string is filled with the number of
        // positions, so a three-position spread puts 3 in its placeholder.
        tarotDivineGameActivity.countText.setText(String.format(tarotDivineGameActivity.getResources().getString(2131886191), tarotDivineGameActivity.cards.size()));
        // Removes the card backs from an earlier call so repeated deals do not stack views.
        tarotDivineGameActivity.cardContainer.removeAllViews();
        // 设置卡牌容器的布局参数
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) tarotDivineGameActivity.cardContainer.getLayoutParams();
        // Left margin is half of what remains after one card's width. If the screen is 1080 px and
        // 45 dp is 135 px, that is (1080 - 135) / 2 = 472 px, so the first back starts centred.
        lp.leftMargin=(DisplayUtils.getScreenWidth(tarotDivineGameActivity) - DisplayUtils.dpToPx(45))/2;
        // 循环添加22个卡牌图片
        for (int i = 0; i < 22; i++) {
            ImageView img = new ImageView(tarotDivineGameActivity);
            // Gives the 22 backs the ids 0 to 21, in order.
            img.setId(i);
            img.setImageResource(2131231268);
            // 将卡牌图片添加到卡牌容器中
            tarotDivineGameActivity.cardContainer.addView(img);
            //设置卡牌的宽高，并加宽发牌容器

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
            params.width = DisplayUtils.dpToPx(45);
            params.height = DisplayUtils.dpToPx(78);
            // Each back widens the container by its width plus 10 dp. Across 22 backs that adds 22
            // × 55 dp to the starting width, so the row can scroll.
            lp.width+=params.width+DisplayUtils.dpToPx(10);
            img.setOnClickListener(new com.google.android.material.datepicker.e_2(tarotDivineGameActivity,10));
        }
        // 计算卡牌图片的居中位置
        float x = (DisplayUtils.getScreenWidth(tarotDivineGameActivity)-DisplayUtils.dpToPx(45))/2f;//背景的x轴居中
        // Half the height left below the count text after one card height, lifted by another 100
        // dp. The dealt card falls from here.
        float y = ((DisplayUtils.getScreenHeight(tarotDivineGameActivity) - tarotDivineGameActivity.countText.getY() - DisplayUtils.dpToPx(78)) / 2.0f)-DisplayUtils.dpToPx(100);//背景的y轴居中
        tarotDivineGameActivity.cardImage.setVisibility(View.VISIBLE);
        // 设置卡牌动画的起始和终止位置
        tarotDivineGameActivity.cardImage.getLayoutParams().width = DisplayUtils.dpToPx(45);
        tarotDivineGameActivity.cardImage.getLayoutParams().height = DisplayUtils.dpToPx(78);
        tarotDivineGameActivity.cardImage.setX(x);
        tarotDivineGameActivity.cardImage.setY(y);
        // Drops cardImage from y to the scroller's y with a bounce over 1000 ms.
        // TarotDivineFlipListener gets the animation events.
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(tarotDivineGameActivity.cardImage, "translationY", y, tarotDivineGameActivity.cardScroller.getY());
        animatorY.setInterpolator(new BounceInterpolator());
        animatorY.addListener(new TarotDivineFlipListener(tarotDivineGameActivity));
        animatorY.setDuration(1000).start();
    }


    // 创建一个方法，用于展示抽牌动画
    public static void animateCardToResult(TarotDivineGameActivity tarotActivity, View cardView) {
        // 没有牌位数据时，在计数文本下方直接展示卡牌
        if (tarotActivity.cards.isEmpty()){
            // With no positions, a 45 by 78 dp image is centred horizontally 20 dp below the count
            // text. It is loaded with the image at cardIndex from the result.
            ImageView imageView = new ImageView(tarotActivity);
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            relativeParams.width = DisplayUtils.dpToPx(45);
            relativeParams.height = DisplayUtils.dpToPx(78);
            // 设置卡牌的位置
            float f = (DisplayUtils.getScreenWidth(tarotActivity) - DisplayUtils.dpToPx(45)) / 2f;
            imageView.setX(f);
            float countTextY = tarotActivity.countText.getY();
            float countTextHeight = tarotActivity.countText.getLayoutParams().height;
            float y = countTextY + countTextHeight + DisplayUtils.dpToPx(20);
            imageView.setY(y);
            // 将卡牌添加到结果区域中
            tarotActivity.resultLayout.addView(imageView);
            // 获取卡牌图片
            QiniuUploadResp data = (QiniuUploadResp) tarotActivity.result.getImages().get(tarotActivity.cardIndex);
            // 加载卡牌图片
            tarotActivity.glideManager.load(data.getUrl()).centerCrop().into(imageView);

            // Moves cardView to the new image's translation minus one card width and height, read
            // back after setX and setY above.
            float tx = imageView.getTranslationX();
            ObjectAnimator anim1 = ObjectAnimator.ofFloat(cardView, "translationX", tx - relativeParams.width);
            float ty = imageView.getTranslationY();
            ObjectAnimator anim2 = ObjectAnimator.ofFloat(cardView, "translationY", ty - relativeParams.height);
            // Scale factors are the placed image's size over cardImage's size. Both are 1.0 when
            // layoutCards has sized cardImage to the same 45 by 78 dp.
            float sx = 1f * 1.0f * relativeParams.width / tarotActivity.cardImage.getLayoutParams().width;
            ObjectAnimator anim3 = ObjectAnimator.ofFloat(cardView, "scaleX", 1.0f, sx);

            float sy = 1f * 1.0f * relativeParams.height / tarotActivity.cardImage.getLayoutParams().height;
            ObjectAnimator anim4 = ObjectAnimator.ofFloat(cardView, "scaleY", 1.0f, sy);
            AnimatorSet set = new AnimatorSet();
            set.playTogether(anim1, anim2, anim3, anim4);
            set.setDuration(800);
            set.setInterpolator(new DecelerateInterpolator());
            set.start();
            // Added after start(), so the set's start callback is missed, but the end arrives
            // after the 800 ms run. TarotCardAnimEndListener receives it with the placed image.
            set.addListener(new TarotCardAnimEndListener(tarotActivity, imageView));
        } else {
            // 将卡牌移动到当前牌位
            if (tarotActivity.result != null && tarotActivity.cardIndex < tarotActivity.cards.size() && tarotActivity.cardIndex < tarotActivity.result.getImages().size()) {
                // This branch runs only while a result exists and cardIndex is inside both the
                // positions and the images. Otherwise the call does nothing.
                QiniuUploadResp data = (QiniuUploadResp) tarotActivity.result.getImages().get(tarotActivity.cardIndex);
                //定位控件
                ImageView imageView = (ImageView) tarotActivity.resultLayout.findViewWithTag("iv"+tarotActivity.cardIndex);
                // The casts assume slot iv<n> sits in a RelativeLayout and tv<n> is a TextView.
                // For cardIndex 0 the tags are iv0 and tv0.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                TextView textView = (TextView) tarotActivity.resultLayout.findViewWithTag("tv" + tarotActivity.cardIndex);
                imageView.getX();
                imageView.getY();
                // Centres cardView over the slot: slot x plus half the width difference. A slot at
                // 100 px that is 150 px wide, with a 135 px card, gives 100 + 7.5 = 107.5.
                float tx = imageView.getX() + (params.width - cardView.getLayoutParams().width) / 2.0f;
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(cardView, "translationX", tx);
                float ty = imageView.getY() + (params.height - cardView.getLayoutParams().height) / 2.0f;
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(cardView, "translationY", ty);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(anim1, anim2);
                set.setDuration(800);
                //延时翻牌
                new Handler().postDelayed(new CardRevealRunnable(tarotActivity, 10, imageView,data), 700);
                set.setInterpolator(new AccelerateDecelerateInterpolator());
                set.start();
                // At the end of the move the listener gets the slot image, its label, the image
                // data and the slot's layout params.
                set.addListener(new TarotCardRevealAnimListener(tarotActivity, imageView, data,textView,params));
            }
        }
    }

    /**
     * Requests the chat reward on the io scheduler and hides the empty text and card container.
     * Then adds a 17 dp title row 40 dp below contentHeight and a content text row 10 dp below
     * that. contentHeight grows with each row, and resultLayout takes the rounded total as its
     * height.
     */
    public final void showResult(){

        new ApiClient(0).service.getChatReward()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TarotDivineWelfareCallback(this));
        emptyText.setVisibility(View.GONE);
        cardContainer.setVisibility(View.GONE);
        // 创建一个TextView对象
        TextView txt = new TextView(TarotDivineGameActivity.this);
        // 设置TextView的文本和颜色
        txt.setText(getResources().getString(2131886459));
        txt.setTextColor(ContextCompat.getColor(TarotDivineGameActivity.this, 2131100708));
        // 设置TextView的字体大小
        txt.setTextSize(12);
        // 设置TextView的文本对齐方式
        txt.setGravity(Gravity.CENTER);
        // 设置TextView的位置
        txt.setY(contentHeight + DisplayUtils.dpToPx(40));
        // loadCards finds the views by the title and content tags to hide them while it captures
        // resultLayout.
        txt.setTag("title");
        // 创建一个相对布局的布局参数对象
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, DisplayUtils.dpToPx(17));
        txt.setLayoutParams(params3);
        resultLayout.addView(txt);// 将TextView对象添加到相对布局中

        //计算高度
        contentHeight += DisplayUtils.dpToPx(40) + DisplayUtils.dpToPx(17);
        // 创建一个TextView对象
        TextView txt2 = new TextView(TarotDivineGameActivity.this);
        // 设置TextView的文本颜色和文本大小
        txt2.setTextColor(ContextCompat.getColor(TarotDivineGameActivity.this, 2131100708));
        txt2.setTextSize(12);
        // 设置TextView的文本对齐方式
        txt2.setGravity(Gravity.LEFT);
        // 设置TextView的位置
        txt2.setY(contentHeight + DisplayUtils.dpToPx(10));
        // The content row is 200 dp tall, or 250 dp once contentHeight, which already includes the
        // title row, is over 400 dp.
        int lp3h=DisplayUtils.dpToPx(200);
        float density = Resources.getSystem().getDisplayMetrics().density;
        if(contentHeight>DisplayUtils.dpToPx(400)){
            lp3h=DisplayUtils.dpToPx(250);
        }
        // 设置TextView的布局参数
        RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, lp3h);
        params4.leftMargin = DisplayUtils.dpToPx(50);
        params4.rightMargin = DisplayUtils.dpToPx(50);
        // 将TextView添加到相对布局中
        txt2.setLayoutParams(params4);
        txt2.setText(content);
        txt2.setTag("content");
        resultLayout.addView(txt2);
        txt2.requestLayout();
        txt2.getLineHeight();
        // Example with 1 dp equal to 3 px: starting at 900 px, the title step gives 900 + 120 + 51
        // = 1071. That is not over 1200, so the row is 600 px, and the total becomes 1071 + 30 +
        // 600 = 1701.
        contentHeight += DisplayUtils.dpToPx(10) + lp3h;
        // 设置结果布局的高度
        resultLayout.getLayoutParams().height = Math.round(contentHeight);

        // The action row and divider appear only once the result rows are in place. The back,
        // share and help handlers are then attached.
        actionLayout.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
        // 设置返回按钮的点击事件
        backButton.setOnClickListener(new TarotClickHandler(this,1));

        // 设置分享按钮的点击事件
        shareButton.setOnClickListener(new com.google.android.material.search.ActionClickListener(this,14));
        helpText.setOnClickListener(new DismissClickListener(this,11));
    }

    /**
     * Starts one 600 ms linear half-turn of the given view on rotationY, from 0 to 180 degrees.
     * Its FlipEndListener then calls flipCard again, stops, or shows the result, passing the same
     * timer along each round.
     */
    public final void flipCard(View cardImage, Timer timer) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(cardImage, "rotationY", 0.0f, 180.0f);//起始,然后旋转
        animator.setDuration(600);// 动画持续时间
        // RESTART only applies when a repeat count is set, and none is set here. Each round is one
        // run, and repetition comes from the listener calling flipCard again.
        animator.setRepeatMode(ValueAnimator.RESTART);// 重复时从头开始
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new FlipEndListener(cardImage, this, timer));
        animator.start();
    }

}

/*
 * Plays the card-drawing screen of the tarot flow. initViews sets pageName, style and question
 * from the intent and its JSON, and works out the screen geometry. It requests the tarot result,
 * shows the intro text and animation, and posts a delayed step 500 ms later. The two
 * TypeEvaluators turn animation fractions into Points: one on a quadratic Bézier curve, one on a
 * four-phase card path. The card-path evaluator reads startX and centerOffset from the activity,
 * so it is only meaningful after initViews has set them. initArguments binds the views that
 * initViews uses.
 */
package com.sollenix.salviaplus.ui.activity;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import android.animation.TypeEvaluator;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sollenix.salviaplus.api.resp.TarotDisabuseResp;
import com.sollenix.salviaplus.entity.Point;

import org.json.JSONObject;

import api.ApiClient;
import app.common.DisplayUtils;

public class TarotDisabuseActivity extends BaseActivity {
    public static final int DEFAULT_STYLE = 0;

    /**
     * Quadratic Bézier: (1-t)² start + 2t(1-t) control + t² end, cut to ints. With t = 0.5 the
     * weights are 0.25, 0.5 and 0.25, so start (0,0), control (100,0) and end (100,100) give
     * (75,25).
     */
    public static final class BezierPointEvaluator implements TypeEvaluator {
        public final Point control;

        public BezierPointEvaluator(Point point) {
            this.control = point;
        }

        @Override
        public final Object evaluate(float fraction, Object startValue, Object endValue) {
            Point start = (Point) startValue;
            Point end = (Point) endValue;
            float inverse = 1.0f - fraction;
            float inverseSquared = inverse * inverse;
            float cross = 2.0f * fraction * inverse;
            float fractionSquared = fraction * fraction;
            return new Point((int) (start.x * inverseSquared + (this.control.x * cross) + (end.x * fractionSquared)), (int) (inverseSquared * start.y + (cross * this.control.y) + (fractionSquared * end.y)));
        }
    }

    /**
     * Not static, because it reads startX and centerOffset from the enclosing activity. The start
     * and end values are ignored, and the path comes only from the fraction and this card's index.
     * The returned Point holds, in order, the distance along the path, the sideways offset and the
     * rotation in degrees.
     */
    public final class StepPathEvaluator implements TypeEvaluator {
        public final int index;

        public StepPathEvaluator(int index) {
            this.index = index;
        }

        @Override
        public final Object evaluate(float fraction, Object startValue, Object endValue) {
            Point start = (Point) startValue;
            Point end = (Point) endValue;
            // each card starts a little later than the one before it
            float progress = fraction - this.index * 0.012987013f;
            float pathOffset = 0.0f;
            Point result;
            // Until its delayed start, a card stays at the origin with no rotation. Card 2 starts
            // at fraction 0.026.
            if (progress <= 0.0f) {
                result = new Point(0.0f, 0.0f, 0.0f);
            } else {
                double progressValue = progress;
                TarotDisabuseActivity activity = TarotDisabuseActivity.this;
                float sideOffset;
                float rotation;
                // Phase one, up to 0.3: the card slides sideways linearly, from 0 to startX,
                // without turning. At progress 0.15 it is at startX / 2.
                if (progressValue <= 0.3) {
                    sideOffset = activity.startX / 0.3f * progress;
                    rotation = 0.0f;
                } else if (progressValue > 0.3 && progressValue <= 0.5) {
                    float turnProgress = progress - 0.3f;
                    pathOffset = Double.valueOf(Math.pow(turnProgress, 2.0) * (activity.centerOffset / 0.04f)).floatValue();
                    sideOffset = Double.valueOf(Math.sqrt(activity.centerOffset * 2.0f * pathOffset - Math.pow(pathOffset, 2.0))).floatValue() + activity.startX;
                    rotation = turnProgress * 450.0f;
                } else if (!(progressValue > 0.5) || !(progressValue <= 0.7)) {
                    pathOffset = activity.centerOffset * 2.0f;
                    sideOffset = (1.0f - progress) * (activity.startX / 0.3f);
                    rotation = 180.0f;
                } else {
                    pathOffset = activity.centerOffset * 2.0f - Double.valueOf(Math.pow(0.7 - progressValue, 2.0) * (activity.centerOffset / 0.04f)).floatValue();
                    sideOffset = Double.valueOf(Math.sqrt(activity.centerOffset * 2.0f * pathOffset - Math.pow(pathOffset, 2.0))).floatValue() + activity.startX;
                    float turnProgress = progress - 0.3f;
                    rotation = turnProgress * 450.0f;
                }
                result = new Point(pathOffset, sideOffset, rotation);
            }
            return result;
        }
    }

    public LottieAnimationView introAnimation;
    public LottieAnimationView cardAnimation;
    public ImageView firstImage;
    public ImageView secondImage;
    public TextView introText;
    public RelativeLayout firstLayout;
    public TextView hintText;
    public RelativeLayout contentLayout;
    public RelativeLayout actionLayout;
    public TextView titleText;
    public LinearLayout footerLayout;
    public RelativeLayout stepLayoutOne;
    public RelativeLayout stepLayoutTwo;
    public RelativeLayout stepLayoutThree;
    public TextView stepTextOne;
    public TextView stepTextTwo;
    public TextView stepTextThree;
    public ImageView iconImage;
    public ImageView bgImage;
    public TarotDisabuseResp disabuseResult;
    public String question;
    /**
     * Set from the JSON "style" field, and stays 0 when that field or the JSON is absent.
     */
    public int style = DEFAULT_STYLE;
    public String pageName = "tarot_disabuse";
    /**
     * Half the screen width minus 73 dp, in pixels. On a 1080 px screen where 73 dp is 219 px,
     * this is 321. It is the radius c of the card path's turns.
     */
    public float centerOffset;
    public int startX;
    public int frameIndex = 0;
    public int frameCount = 0;

    public boolean isAnimating = false;
    public int stepIndex = 0;


    @Override
    public final int getLayoutId() {
        return 2131492912;
    }

    @Override
    public final void initViews() {

        // The prefix can be applied twice: an intent "r" of "a" and a JSON "r" of "b" give
        // "b...a...tarot_disabuse".
        if (getIntent().hasExtra("r")) {
            this.pageName = getIntent().getStringExtra("r") + "..." + this.pageName;
        }
        // A null JSON keeps the defaults for pageName, style and question.
        JSONObject jSONObject = getIntentJson();
        if (jSONObject != null) {
            if (jSONObject.has("r")) {
                this.pageName = jSONObject.optString("r") + "..." + this.pageName;
            }
            this.style = jSONObject.optInt("style", DEFAULT_STYLE);
            this.question = jSONObject.optString("q");
        }
        // The geometry is computed here, before anything is posted, so the path evaluator never
        // sees zeros once animations start.
        this.startX = DisplayUtils.dpToPx((float) 150);
        this.centerOffset = (((float) DisplayUtils.getScreenWidth(this)) / 2.0f) - DisplayUtils.dpToPx((float) 73);
        // The result arrives on the main thread at TarotDisabuseCallback.
        new ApiClient(0).service.getTarotResult().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new TarotDisabuseCallback(this));
        String html = getResources().getString(2131886311);
        // The string resource holds HTML markup, which Html.fromHtml renders into styled text.
        this.introText.setText(Html.fromHtml(html));
        this.introAnimation.setAnimation("anim_card_introduction.json");
        this.introAnimation.setImageAssetsFolder("images");
        // A repeat count of 0 plays the intro once. It is only configured here; the delayed step
        // below runs 500 ms later on the calling thread's looper.
        this.introAnimation.setRepeatCount(0);
        new Handler().postDelayed(new androidx.activity.MultiTaskRunnable(this, 26), 500);
    }

    @Override
    public final void initData() {
    }

    /**
     * Runs before initViews, because initViews uses introText and introAnimation.
     */
    @Override
    public final void initArguments(Bundle bundle) {
        this.introAnimation = (LottieAnimationView) findViewById(2131296361);
        this.cardAnimation = (LottieAnimationView) findViewById(2131296360);
        this.firstImage = (ImageView) findViewById(2131296875);
        this.secondImage = (ImageView) findViewById(2131296816);
        this.introText = (TextView) findViewById(2131297727);
        this.firstLayout = (RelativeLayout) findViewById(2131297236);
        this.hintText = (TextView) findViewById(2131297621);
        this.contentLayout = (RelativeLayout) findViewById(2131296325);
        this.actionLayout = (RelativeLayout) findViewById(2131296462);
        this.titleText = (TextView) findViewById(2131297566);
        this.footerLayout = (LinearLayout) findViewById(2131297194);
        this.stepLayoutOne = (RelativeLayout) findViewById(2131296463);
        this.stepLayoutTwo = (RelativeLayout) findViewById(2131296464);
        this.stepLayoutThree = (RelativeLayout) findViewById(2131296465);
        this.stepTextOne = (TextView) findViewById(2131297585);
        this.stepTextTwo = (TextView) findViewById(2131297586);
        this.stepTextThree = (TextView) findViewById(2131297587);
        this.iconImage = (ImageView) findViewById(2131296461);
        this.bgImage = (ImageView) findViewById(2131296821);
        TextView textView = (TextView) findViewById(2131297590);
    }

}

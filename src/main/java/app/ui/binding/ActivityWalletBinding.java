/*
 * Inflates activity_wallet without a parent and resolves each wallet view by id once, in the
 * private constructor, so the screen reaches its views through typed final fields. inflate is the
 * only way to build it. A layout that lacks any listed id fails right there with a
 * NullPointerException naming the resource, not later on first use. find casts without a check, so
 * a field whose type does not match the view in the layout throws ClassCastException during
 * construction.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenix.salviaplus.R;

/**
 * Views of the wallet screen (activity_wallet): the gift/recharge tabs, the pay type and diamond
 * lists, the first-charge banner, the tips and the balance.
 */
public final class ActivityWalletBinding {
    @NonNull
    public final View root;
    @NonNull
    public final View btnBack;
    @NonNull
    public final View tabGift;
    @NonNull
    public final View tabRadioGroup;
    @NonNull
    public final RadioGroup tabGroup;
    @NonNull
    public final RadioButton rbLeft;
    @NonNull
    public final RadioButton rbRight;
    @NonNull
    public final View giftStrip;
    @NonNull
    public final View rowPrice;
    @NonNull
    public final TextView priceText;
    @NonNull
    public final View bannerContainer;
    @NonNull
    public final ImageView bannerImage;
    @NonNull
    public final ImageView bannerImage2;
    @NonNull
    public final View rechargeSection;
    @NonNull
    public final View btnRechargeSubtitle;
    @NonNull
    public final TextView tvTipsText;
    @NonNull
    public final ImageView ivTipsClose;
    @NonNull
    public final ImageView ivTipsIcon;
    /**
     * Typed as NestedScrollView, so the scroll_menu view in the layout must be that class or a
     * subclass.
     */
    @NonNull
    public final NestedScrollView scrollMenu;
    @NonNull
    public final View tabContainer;
    @NonNull
    public final View tabLayout;
    @NonNull
    public final RecyclerView rvPayType;
    @NonNull
    public final RecyclerView rvDiamond;
    @NonNull
    public final View noteLayout;
    @NonNull
    public final TextView noteText;
    @NonNull
    public final TextView tvDiscountText;
    @NonNull
    public final TextView tvBalance;
    @NonNull
    public final TextView tvTip;

    /**
     * Lookups run in field order, and the first missing id stops construction.
     */
    private ActivityWalletBinding(@NonNull View root) {
        this.root = root;
        btnBack = find(root, R.id.btn_back);
        tabGift = find(root, R.id.tab_gift);
        tabRadioGroup = find(root, R.id.tab_radio_group);
        tabGroup = find(root, R.id.tab_group);
        rbLeft = find(root, R.id.rb_left);
        rbRight = find(root, R.id.rb_right);
        giftStrip = find(root, R.id.gift_strip);
        rowPrice = find(root, R.id.row_price);
        priceText = find(root, R.id.price_text);
        bannerContainer = find(root, R.id.banner_container);
        bannerImage = find(root, R.id.banner_image);
        bannerImage2 = find(root, R.id.banner_image2);
        rechargeSection = find(root, R.id.recharge_section);
        btnRechargeSubtitle = find(root, R.id.btn_recharge_subtitle);
        tvTipsText = find(root, R.id.tv_tips_text);
        ivTipsClose = find(root, R.id.iv_tips_close);
        ivTipsIcon = find(root, R.id.iv_tips_icon);
        scrollMenu = find(root, R.id.scroll_menu);
        tabContainer = find(root, R.id.tab_container);
        tabLayout = find(root, R.id.tab_layout);
        // rvPayType and rvDiamond are typed RecyclerView, so their views in the layout must be
        // RecyclerView or a subclass.
        rvPayType = find(root, R.id.rv_pay_type);
        rvDiamond = find(root, R.id.rv_diamond);
        noteLayout = find(root, R.id.note_layout);
        noteText = find(root, R.id.note_text);
        tvDiscountText = find(root, R.id.tv_discount_text);
        tvBalance = find(root, R.id.tv_balance);
        tvTip = find(root, R.id.tv_tip);
    }

    @NonNull
    public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout params of the XML root are not applied until the view is
        // attached somewhere.
        return new ActivityWalletBinding(inflater.inflate(R.layout.activity_wallet, null, false));
    }

    /**
     * Throws, naming the id, when the layout lacks a view.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, int id) {
        // findViewById searches root and all its descendants, so an id must be unique within this
        // layout to reach the intended view.
        View view = root.findViewById(id);
        if (view == null) {
            // getResourceName turns the int id into its full name, in the form package:id/name,
            // for the message.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        // T is inferred from the field being assigned, and the cast is checked only at that
        // assignment.
        return (T) view;
    }
}

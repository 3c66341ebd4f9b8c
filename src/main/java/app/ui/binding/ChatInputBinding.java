/*
 * Binds the chat screen's views: a message list, an input bar with emoji, attach, voice and send
 * buttons, an emoticon picker, header and toolbar parts, a Chronometer and several text views.
 * inflate() builds the view tree from the layout resource and looks up each child by ID. It then
 * wraps two toolbar views in a nested ImageCardBinding and hands everything to the constructor in
 * a fixed argument order. The constructor copies the references into public final fields and keeps
 * the root privately for getRoot().
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenix.salviaplus.R;
import com.sollenix.salviaplus.ui.widget.CustomFontTextView;
import com.sollenix.salviaplus.ui.widget.MyCircleImageView;
import com.sollenix.salviaplus.ui.widget.emoji.EmoticonPickerView;

public final class ChatInputBinding {
   /**
    * Kept private and reached only through getRoot(), unlike the child views, which are public
    * fields.
    */
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final RelativeLayout inputBar;

   @NonNull
   public final ImageView emojiButton;

   @NonNull
   public final ImageView sendButton;

   @NonNull
   public final CustomFontTextView nameText;

   @NonNull
   public final MyCircleImageView avatarImage;

   @NonNull
   public final EditText messageInput;

   @NonNull
   public final ImageView attachButton;

   @NonNull
   public final EmoticonPickerView emoticonPicker;

   @NonNull
   public final ImageView voiceButton;

   @NonNull
   public final ConstraintLayout contentLayout;

   @NonNull
   public final CustomFontTextView titleText;

   @NonNull
   public final ImageView backButton;

   @NonNull
   public final TextView timeText;

   @NonNull
   public final ImageView moreButton;

   @NonNull
   public final CustomFontTextView subtitleText;

   @NonNull
   public final ConstraintLayout headerLayout;

   @NonNull
   public final ImageView closeButton;

   @NonNull
   public final TextView countText;

   @NonNull
   public final RelativeLayout toolbarLayout;

   /**
    * A nested binding, not a view: inflate() builds it from the toolbar card and toolbar image
    * before the outer constructor runs.
    */
   @NonNull
   public final ImageCardBinding toolbarBinding;

   @NonNull
   public final FrameLayout frameContainer;

   @NonNull
   public final ConstraintLayout footerLayout;

   @NonNull
   public final ConstraintLayout bodyLayout;

   @NonNull
   public final RecyclerView messageList;

   @NonNull
   public final ConstraintLayout listFooterLayout;

   @NonNull
   public final Chronometer recordTimer;

   @NonNull
   public final TextView statusText;

   @NonNull
   public final LinearLayout extraLayout;

   @NonNull
   public final CustomFontTextView likeText;

   @NonNull
   public final CustomFontTextView replyText;

   @NonNull
   public final TextView dateText;

   @NonNull
   public final TextView sizeText;

   @NonNull
   public final View divider;

   /**
    * Parameter order must match the argument order in inflate(). Many neighbours share a type
    * (ImageView, TextView, ConstraintLayout), so a swap compiles but binds the wrong view.
    */
   public ChatInputBinding(@NonNull ConstraintLayout rootView,
                            @NonNull RelativeLayout inputBar,
                            @NonNull ImageView emojiButton,
                            @NonNull ImageView sendButton,
                            @NonNull CustomFontTextView nameText,
                            @NonNull MyCircleImageView avatarImage,
                            @NonNull EditText messageInput,
                            @NonNull ImageView attachButton,
                            @NonNull EmoticonPickerView emoticonPicker,
                            @NonNull ImageView voiceButton,
                            @NonNull ConstraintLayout contentLayout,
                            @NonNull CustomFontTextView titleText,
                            @NonNull ImageView backButton,
                            @NonNull TextView timeText,
                            @NonNull ImageView moreButton,
                            @NonNull CustomFontTextView subtitleText,
                            @NonNull ConstraintLayout headerLayout,
                            @NonNull ImageView closeButton,
                            @NonNull TextView countText,
                            @NonNull RelativeLayout toolbarLayout,
                            @NonNull ImageCardBinding toolbarBinding,
                            @NonNull FrameLayout frameContainer,
                            @NonNull ConstraintLayout footerLayout,
                            @NonNull ConstraintLayout bodyLayout,
                            @NonNull RecyclerView messageList,
                            @NonNull ConstraintLayout listFooterLayout, @NonNull Chronometer recordTimer,
                            @NonNull TextView statusText,
                            @NonNull LinearLayout extraLayout, @NonNull CustomFontTextView likeText,
                            @NonNull CustomFontTextView replyText,
                            @NonNull TextView dateText, @NonNull TextView sizeText, @NonNull
                                View divider) {
      // Every argument is stored unchanged, and the constructor does no lookups of its own, so the
      // caller must have found each view already.
      this.inputBar = inputBar;
      this.emojiButton = emojiButton;
      this.sendButton = sendButton;
      this.nameText = nameText;
      this.avatarImage = avatarImage;
      this.messageInput = messageInput;
      this.attachButton = attachButton;
      this.emoticonPicker = emoticonPicker;
      this.voiceButton = voiceButton;
      this.contentLayout = contentLayout;
      this.titleText = titleText;
      this.backButton = backButton;
      this.timeText = timeText;
      this.moreButton = moreButton;
      this.subtitleText = subtitleText;
      this.headerLayout = headerLayout;
      this.closeButton = closeButton;
      this.countText = countText;
      this.toolbarLayout = toolbarLayout;
      this.toolbarBinding = toolbarBinding;
      this.frameContainer = frameContainer;
      this.footerLayout = footerLayout;
      this.bodyLayout = bodyLayout;
      this.messageList = messageList;
      this.listFooterLayout = listFooterLayout;
      this.recordTimer = recordTimer;
      this.statusText = statusText;
      this.extraLayout = extraLayout;
      this.likeText = likeText;
      this.replyText = replyText;
      this.dateText = dateText;
      this.sizeText = sizeText;
      this.divider = divider;
      this.rootView = rootView;
   }

   /**
    * Returns the inflated top-level view. Because inflate() passes no parent, the caller has to
    * attach this view to a window or container itself.
    */
   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   /**
    * Inflates the chat screen's layout and binds each field to the view of the same role, as a
    * generated view binding does.
    */
   @NonNull
   public static ChatInputBinding inflate(@NonNull LayoutInflater inflater) {
      // With a null parent and attachToRoot false, the inflater returns the layout's own root,
      // detached from any hierarchy. Layout parameters declared on that root are not applied until
      // it is added to a parent.
      View root = inflater.inflate(R.layout.activity_new_im_chat, null, false);
      // Built first because the outer constructor takes it as an argument; both of its views are
      // found under the same inflated root.
      ImageCardBinding toolbarBinding = new ImageCardBinding(root.findViewById(R.id.toolbar_card),
              root.findViewById(R.id.toolbar_image));
      // The cast requires the layout's top element to be a ConstraintLayout, or it throws
      // ClassCastException. Each findViewById result is cast by generic inference to the matching
      // parameter type, so an ID whose view has another class also throws ClassCastException here.
      // An ID that is not found yields null, and that null is stored in the field.
      return new ChatInputBinding((ConstraintLayout) root, root.findViewById(R.id.input_bar),
              root.findViewById(R.id.emoji_button), root.findViewById(R.id.send_button),
              root.findViewById(R.id.name_text), root.findViewById(R.id.avatar_image),
              root.findViewById(R.id.im_chat_edit), root.findViewById(R.id.attach_button),
              root.findViewById(R.id.emoji_picker), root.findViewById(R.id.voice_button),
              root.findViewById(R.id.content_layout), root.findViewById(R.id.title_text),
              root.findViewById(R.id.back_button), root.findViewById(R.id.time_text),
              root.findViewById(R.id.more_button), root.findViewById(R.id.subtitle_text),
              root.findViewById(R.id.header_layout), root.findViewById(R.id.close_button),
              root.findViewById(R.id.count_text), root.findViewById(R.id.toolbar_layout), toolbarBinding,
              root.findViewById(R.id.frame_container), root.findViewById(R.id.footer_layout),
              root.findViewById(R.id.body_layout), root.findViewById(R.id.message_list),
              root.findViewById(R.id.list_footer_layout), root.findViewById(R.id.record_timer),
              root.findViewById(R.id.status_text), root.findViewById(R.id.extra_layout),
              root.findViewById(R.id.like_text), root.findViewById(R.id.reply_text),
              root.findViewById(R.id.date_text), root.findViewById(R.id.size_text),
              root.findViewById(R.id.divider));
   }
}

/*
 * Collects a user's avatar, nickname, gender and birthday on one form screen that runs in one of
 * two modes, chosen by the "type" extra. inflateBinding checks the view tree and builds binding.
 * initTracking reads the mode and labels the action button, initData loads the avatar or the
 * stored profile asynchronously, and initListeners wires the controls. The person and gender
 * fields are state shared with showPersonInfo, updateGenderSelection and showBirthdayPicker, which
 * copy them into the selected and displayed views. binding is lateinit, so inflateBinding must
 * succeed before any other method touches a view.
 */
package com.sollenix.salviaplus.ui.activity

import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.SingleLineTransformationMethod
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import api.ApiClient
import app.ui.binding.ChatHeaderBinding2
import com.bumptech.glide.Glide
import com.google.firebase.analytics.FirebaseAnalytics
import com.sollenix.salviaplus.R
import com.sollenix.salviaplus.api.resp.SnsInfoResp
import com.sollenix.salviaplus.entity.Person
import com.sollenix.salviaplus.ui.widget.CustomFontTextView
import com.sollenix.salviaplus.ui.widget.MyCircleImageView
import app.common.DisplayUtils
import bus.EventBus
import listener.DismissClickListener
import app.util.SessionStore
import app.util.StatusBarUtils
import app.util.AppUtils

class PerfectUserInfoActivity : NewBaseActivity() {

  companion object {
    /**
     * The completion mode value: initTracking and initData compare type against it, and every
     * other value takes the save and profile branch.
     */
    private const val DEFAULT_TYPE = 0

    // Fills the form with the loaded person's avatar, nickname, gender and birthday
    @JvmStatic
    fun showPersonInfo(activity: PerfectUserInfoActivity) {
      // Glide refuses to start a load for a destroyed activity, so the avatar load is skipped once
      // the screen is gone.
      if (!activity.isDestroyed) {
        Glide.with(activity)
          .load(activity.person.photo)
          .placeholder(R.drawable.default_avatar_gray)
          .into(activity.binding.avatarImage)
      }
      // Only type 1 prefills the nickname, and the cursor goes to its end, so "Ana" gives
      // selection 3.
      if (activity.type == 1) {
        activity.binding.titleInput.setText(activity.person.nickName)
        activity.binding.titleInput.setSelection(activity.person.nickName.length)
      }
      // Only 1 and 0 are copied. Any other stored gender keeps the current field, which starts at
      // -1 and then leaves all four gender views unselected.
      if (activity.person.gender == 1) {
        activity.gender = 1
      } else if (activity.person.gender == 0) {
        activity.gender = 0
      }
      activity.updateGenderSelection()
      // When no birthday is set, firstText keeps whatever text it already shows.
      if (activity.person.isSetBirthday()) {
        activity.binding.firstText.text = activity.person.birthDate.formatDate()
      }
    }
  }

  /**
   * Assigned only on the success path of inflateBinding, so reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  lateinit var binding: ChatHeaderBinding2
  /**
   * Stays -1 until initTracking reads the extra.
   */
  var type = -1
  /**
   * An empty Person until edit mode replaces it with the session's person in initData.
   */
  var person: Person = Person()
  var analytics: FirebaseAnalytics? = null
  /**
   * 1 and 0 are the two choices that updateGenderSelection highlights; -1 means none is chosen.
   */
  var gender: Int = -1
  var isEditing = false


  override fun inflateBinding(): View {
    val view = layoutInflater.inflate(2131492907, null, false)
    // id of the first required child view that is missing
    var missingId = 2131296614
    // Each step sets missingId before its lookup, so a null result leaves the block with missingId
    // naming the view that failed. The binding is built and returned only when every lookup
    // succeeds.
    run {
      val titleInput = DisplayUtils.findChildViewById(2131296614, view) as EditText? ?: return@run
      missingId = 2131296628
      val tagLayout = DisplayUtils.findChildViewById(2131296628, view) as LinearLayout? ?: return@run
      missingId = 2131296672
      val topLayout = DisplayUtils.findChildViewById(2131296672, view) as RelativeLayout? ?: return@run
      missingId = 2131296771
      val coverImage = DisplayUtils.findChildViewById(2131296771, view) as ImageView? ?: return@run
      missingId = 2131296934
      val leftLayout = DisplayUtils.findChildViewById(2131296934, view) as LinearLayout? ?: return@run
      missingId = 2131296994
      val rightLayout = DisplayUtils.findChildViewById(2131296994, view) as LinearLayout? ?: return@run
      missingId = 2131297141
      val avatarImage = DisplayUtils.findChildViewById(2131297141, view) as MyCircleImageView? ?: return@run
      missingId = 2131297211
      // Lookups whose results are discarded still make inflation fail when their view is absent,
      // even though binding does not keep them.
      DisplayUtils.findChildViewById(2131297211, view) as RelativeLayout? ?: return@run
      missingId = 2131297216
      DisplayUtils.findChildViewById(2131297216, view) as RelativeLayout? ?: return@run
      missingId = 2131297222
      DisplayUtils.findChildViewById(2131297222, view) as RelativeLayout? ?: return@run
      missingId = 2131297226
      DisplayUtils.findChildViewById(2131297226, view) as RelativeLayout? ?: return@run
      missingId = 2131297456
      val firstText = DisplayUtils.findChildViewById(2131297456, view) as CustomFontTextView? ?: return@run
      missingId = 2131297458
      DisplayUtils.findChildViewById(2131297458, view) as CustomFontTextView? ?: return@run
      missingId = 2131297468
      DisplayUtils.findChildViewById(2131297468, view) as CustomFontTextView? ?: return@run
      missingId = 2131297470
      val secondText = DisplayUtils.findChildViewById(2131297470, view) as CustomFontTextView? ?: return@run
      missingId = 2131297485
      val thirdText = DisplayUtils.findChildViewById(2131297485, view) as CustomFontTextView? ?: return@run
      missingId = 2131297508
      val fourthText = DisplayUtils.findChildViewById(2131297508, view) as CustomFontTextView? ?: return@run
      missingId = 2131297520
      DisplayUtils.findChildViewById(2131297520, view) as CustomFontTextView? ?: return@run
      missingId = 2131297539
      DisplayUtils.findChildViewById(2131297539, view) as CustomFontTextView? ?: return@run
      missingId = 2131297708
      val fifthText = DisplayUtils.findChildViewById(2131297708, view) as CustomFontTextView? ?: return@run
      missingId = 2131297556
      val sixthText = DisplayUtils.findChildViewById(2131297556, view) as CustomFontTextView? ?: return@run
      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      binding = ChatHeaderBinding2(
        view as RelativeLayout,
        titleInput, tagLayout, topLayout, coverImage, leftLayout,
        rightLayout, avatarImage, firstText, secondText, thirdText,
        fourthText, fifthText, sixthText
      )
      return view
    }
    // Reached only after a failed lookup. getResourceName turns the numeric id into its resource
    // name for the exception message.
    val resourceName = view.resources.getResourceName(missingId)
    throw NullPointerException("Missing required view with ID: $resourceName")
  }

  override fun initTracking(savedInstanceState: Bundle?) {

    StatusBarUtils.setStatusBarDarkIcons(window)

    // A launch without the extra falls back to DEFAULT_TYPE, which opens completion mode.
    type = intent.getIntExtra("type", DEFAULT_TYPE)

    // Completion mode labels the button "complete". Other modes label it "save" and hide
    // fifthText, so its listener from initListeners cannot be tapped.
    if (type == DEFAULT_TYPE) {
      binding.sixthText.text = resources.getString(R.string.complete)
    } else {
      binding.sixthText.text = resources.getString(R.string.save)
      binding.fifthText.visibility = View.GONE
    }

    analytics = FirebaseAnalytics.getInstance(this)

    AppUtils.applyRegularFont(binding.titleInput)
    // Any newline in the nickname is displayed as a space, so the field renders on one line.
    binding.titleInput.transformationMethod = SingleLineTransformationMethod.getInstance()
  }


  override fun initData() {
    if (type == DEFAULT_TYPE) {

      // The ?. call skips logging when analytics is still null.
      analytics?.logEvent("complete_information_show", null)

      // The extra, when present, must be a SnsInfoResp, because the non-null cast throws
      // otherwise. Without the extra, the avatar comes from the getMe request instead.
      if (intent.hasExtra("snsInfoResp")) {
        val response = intent.getSerializableExtra("snsInfoResp") as SnsInfoResp
        if (!isDestroyed) {
          Glide.with(this)
            .load(response.avatar)
            .placeholder(R.drawable.default_avatar_gray)
            .into(binding.avatarImage)
        }
      } else {
        // The request runs on the io scheduler and its result arrives on the main thread, so the
        // callback may touch views.
        ApiClient(0).service.getMe().subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(UserInfoFetchCallback(this))
      }
    } else {
      // The stored person is loaded first, so the form has data before the profile response
      // arrives. The request sends the account uid as a string.
      person = SessionStore.getPerson()
      ApiClient(0).service.getForumProfile(SessionStore.getUserAccountInfo().uid.toString())
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(ProfileRefreshCallback(this))
    }
  }

  override fun initListeners() {
    // Each listener class is attached to two views with a different second argument.
    binding.coverImage.setOnClickListener(PerfectUserInfoNicknameClickListener(this, 0))
    binding.topLayout.setOnClickListener(PerfectUserInfoSecondaryClickListener(this, 0))
    binding.leftLayout.setOnClickListener(DismissClickListener(this, 8))
    binding.rightLayout.setOnClickListener(ActivityClickListener(this, 7))
    binding.tagLayout.setOnClickListener(com.google.android.material.datepicker.e_2(this, 7))
    binding.secondText.setOnClickListener(PerfectUserInfoNicknameClickListener(this, 1))
    binding.fifthText.setOnClickListener(PerfectUserInfoSecondaryClickListener(this, 1))
  }
  /**
   * Touches no child view consumed reach here and hide the keyboard. The event counts as handled
   * only when the keyboard was actually hidden.
   */
  override fun onTouchEvent(event: MotionEvent?): Boolean {
    val inputMethodManager =
      getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    return inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
  }
  /**
   * SINGLE_TOP reuses MainActivity when it is already on top. NO_USER_ACTION suppresses this
   * activity's user-leave hint. The login_success post follows the start call, and finish removes
   * this screen from the back stack.
   */
  fun navigateToMain() {
    Intent().apply {
      setClass(this@PerfectUserInfoActivity, MainActivity::class.java)
      addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
      addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION)
      startActivity(this)
    }
    EventBus.post("login_success", "login_success")
    finish()
  }

  /**
   * Opens a date picker on the person's birthday (today when none is set). The picked date is kept
   * on the person and shown in firstText; it is saved with the rest of the form.
   */
  fun showBirthdayPicker() {
    val calendar = java.util.Calendar.getInstance()
    val birth = person.birthDate
    val set = birth.isSetBirthday
    // A year of 0 or less falls back to the current year, even when a birthday is set.
    val year = if (set && birth.year > 0) birth.year else calendar.get(java.util.Calendar.YEAR)
    // The stored month is 1-based while the picker's is 0-based. March, stored as 3, opens the
    // picker at 2, and the callback adds 1 back.
    val month = if (set) birth.month - 1 else calendar.get(java.util.Calendar.MONTH)
    val day = if (set) birth.day else calendar.get(java.util.Calendar.DAY_OF_MONTH)
    android.app.DatePickerDialog(this, { _, y, m, d ->
      person.setBirthData(com.sollenix.salviaplus.entity.BirthData(y, m + 1, d))
      binding.firstText.text = person.birthDate.formatDate()
    }, year, month, day).show()
  }

  /**
   * Each gender has two views, which are selected together. Gender -1 clears all four.
   */
  fun updateGenderSelection() {
    binding.rightLayout.isSelected = gender == 1
    binding.fourthText.isSelected = gender == 1
    binding.tagLayout.isSelected = gender == 0
    binding.thirdText.isSelected = gender == 0
  }

}

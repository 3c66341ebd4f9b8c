/*
 * Lets the user edit a question and hands it back. Text from the "content" extra prefills the
 * field, and submit returns the trimmed text as "content" with RESULT_OK, then closes. The back
 * key also calls submit, so leaving that way returns the current text instead of cancelling.
 */
package com.sollenix.salviaplus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.sollenix.salviaplus.R;

public class DiceGameAskActivity extends AppCompatActivity {

    public static final int REQUEST_CODE = 0;

    public EditText contentInput;

    public View submitButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dice_ask);

        contentInput = findViewById(R.id.question);
        submitButton = findViewById(R.id.submit_button);

        init();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }


    @Override
    public final void onResume() {
        super.onResume();

        new Handler().postDelayed(new androidx.activity.l_2(this, 20), 400);

    }

    public final void init() {

        submitButton.setOnClickListener(new com.google.android.material.search.ActionClickListener(this, 4));

        Intent intent = getIntent();

        if (intent != null) {

            String content = intent.getStringExtra("content");

            // A missing extra leaves the field empty.
            if (content != null) {
                contentInput.setText(content);
            }
        }
    }

    public final void submit() {
        Intent intent = new Intent();

        // Leading and trailing whitespace is dropped, so a blank entry comes back as an empty
        // string.
        intent.putExtra("content", contentInput.getText().toString().trim());

        setResult(RESULT_OK, intent);

        finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onBackPressed() {
        submit();
    }

}

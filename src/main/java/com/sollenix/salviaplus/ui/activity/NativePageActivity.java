/*
 * Shows two buttons, pop and push, that both route to this activity's onClick. finish is
 * overridden to attach a result Intent with "msg", "bool" and "int" extras and RESULT_OK before
 * closing. Every path through finish, including the default back handling, hands the caller the
 * same fixed result.
 */
package com.sollenix.salviaplus.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sollenix.salviaplus.R;

import java.util.HashMap;

public class NativePageActivity extends AppCompatActivity implements View.OnClickListener {

    public TextView leftButton, rightButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_native);

        leftButton = findViewById(R.id.pop);
        rightButton = findViewById(R.id.push);

        leftButton.setOnClickListener(this);

        rightButton.setOnClickListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("string", "a string");
        params.put("bool", true);
        params.put("int", 666);
    }

    @Override
    public final void finish() {
        Intent intent = new Intent();
        intent.putExtra("msg", "This message is from NativePageActivity!!!");
        intent.putExtra("bool", true);
        intent.putExtra("int", 666);

        // setResult has to precede super.finish, since the result is delivered as the activity
        // finishes.
        setResult(RESULT_OK, intent);

        super.finish();
    }
}

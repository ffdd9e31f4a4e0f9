/* Stand-in for the maker's account module (com.lorlanex.android.account), not served: a local sign-in screen (name in, local user with a token out). */
package com.lorlanex.android.account.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorlanex.android.account.AccountStore;

public class LoginActivity extends Activity {

    public static Intent buildIntent(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final EditText nameEdit = new EditText(this);
        nameEdit.setHint("昵称");
        nameEdit.setSingleLine(true);
        Button loginButton = new Button(this);
        loginButton.setText("登录");
        root.addView(nameEdit);
        root.addView(loginButton);
        setContentView(root);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameEdit.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(LoginActivity.this, "请输入昵称", Toast.LENGTH_SHORT).show();
                    return;
                }
                AccountStore.signIn(LoginActivity.this, name);
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

/* Stand-in for the maker's account module (com.lorlanex.android.account), not served: shows the signed-in local user. */
package com.lorlanex.android.account.ui.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lorlanex.android.account.AccountStore;
import com.lorlanex.android.account.entity.User;

public class UserInfoActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("个人信息");
        TextView text = new TextView(this);
        User user = AccountStore.getUser(this);
        if (user == null) {
            text.setText("未登录");
        } else {
            text.setText("昵称：" + user.getNickName() + "\n用户ID：" + user.getId() + "\n头像：" + user.getFace());
        }
        setContentView(text);
    }
}

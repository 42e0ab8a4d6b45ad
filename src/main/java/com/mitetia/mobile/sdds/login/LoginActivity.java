/*
 * Login page. When both fields are filled, the login button posts them through YyptHttpConsole.
 * The handler then either stores the user id and moves to HomeActivity or shows a toast.
 */
package com.mitetia.mobile.sdds.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.mitetia.mobile.sdds.R;
import com.mitetia.mobile.sdds.application.BaseActivity;
import com.mitetia.mobile.sdds.constants.Animation;
import com.mitetia.mobile.sdds.home.HomeActivity;
import com.mitetia.mobile.sdds.http.YyptHttpConsole;
import com.mitetia.mobile.sdds.vo.UserDetails;

import org.json.JSONException;
import org.json.JSONObject;

/** 登录 */
public class LoginActivity extends BaseActivity {

	protected Context getThisActivityContext() {
		return this;
	}

	protected String getThisActivityLayoutName() {
		return "login_activity";
	}

	protected void init() {
		EditText sjhm = findViewById(R.id.sjhm);
		EditText password = findViewById(R.id.password);
		YyptHttpConsole console = new YyptHttpConsole(this, new Handler() {
			public void handleMessage(Message msg) {
				String text = String.valueOf(msg.obj);
				try {
					JSONObject json = new JSONObject(text);
					if (json.getBoolean("success")) {
						// userId is set before HomeActivity starts, so the new page already sees a
						// logged-in user.
						UserDetails.userId = json.getString("userId");
						startActivity(new Intent(LoginActivity.this, HomeActivity.class));
						Animation.startAnimation(LoginActivity.this, Animation.TORIGHT);
						finish();
						return;
					}
					// A refused login shows the server's msg. If the reply is not JSON or lacks
					// success or msg, the JSONException leaves text as the raw reply, and that is
					// what the toast shows.
					text = json.getString("msg");
				} catch (JSONException e) {
				}
				Toast.makeText(LoginActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
		findViewById(R.id.login).setOnClickListener(v -> {
			// Only empty fields are refused; a field of spaces still goes to the server.
			if (sjhm.length() == 0 || password.length() == 0) {
				Toast.makeText(this, "请输入手机号码和密码", Toast.LENGTH_SHORT).show();
			} else {
				console.denglu(sjhm.getText().toString(), password.getText().toString());
			}
		});
	}
}

/*
 * Sends a chat friend request to the username typed in the text box. The click does nothing unless
 * isLogin is true; otherwise the blocking addContact call runs on a new thread, and both the
 * success toast and the failure toast with the exception message are posted back through
 * runOnUiThread.
 */
package com.example.administrator.dididaqiu.contacts.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.easemob.chat.EMContactManager;
import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

/*
 * 添加好友
 */
public class AddChatFriend extends BaseActivity{

	private EditText edittext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_chat_friend);

		edittext = (EditText) findViewById(R.id.edittext);
		findViewById(R.id.addChatFriend_add).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isLogin) {
					new Thread(){
						public void run() {
							try {
								// The second argument is the reason text sent along with the
								// request.
								EMContactManager.getInstance().addContact(edittext.getText().toString(), "哈哈哈");
								runOnUiThread(new Runnable() {
									public void run() {
										String s1 = getResources().getString(R.string.send_successful);
										Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_SHORT).show();
									}
								});
							} catch (final Exception e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									public void run() {
										String s2 = getResources().getString(R.string.Request_add_buddy_failure);
										Toast.makeText(getApplicationContext(), s2 + e.getMessage(), Toast.LENGTH_SHORT).show();
									}
								});
							}

						};
					}.start();
				};
			}
			
		});
	}
}

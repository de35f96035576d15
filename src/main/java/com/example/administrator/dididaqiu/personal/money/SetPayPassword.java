/*
 * Screen with a confirm button and a back arrow, both wired to onClick. Only the back arrow has a
 * case, which finishes the activity; a click on set_pay_DuanxinOk falls to the default branch.
 */
package com.example.administrator.dididaqiu.personal.money;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

public class SetPayPassword extends BaseActivity implements View.OnClickListener {

	private Button set_pay_DuanxinOk;
	private ImageView setpaypasswordBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_pay_password);

		init();
		set_pay_DuanxinOk.setOnClickListener(this);
		setpaypasswordBack.setOnClickListener(this);

	}

	private void init() {
		set_pay_DuanxinOk = (Button) findViewById(R.id.set_pay_DuanxinOk);
		setpaypasswordBack = (ImageView) findViewById(R.id.setpaypasswordBack);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setpaypasswordBack:
			finish();
			break;

		default:
			break;
		}
	}
}

/*
 * Buys gold coins with the account balance. init shows MyMoneyActivity.Gold once, and the text
 * watcher echoes the typed coin count into the cost label with a "元" suffix. On confirm, onClick
 * parses the count and MyMoneyActivity.Balance and needs the count to be non-zero and below the
 * balance. It then leaves the count in the static jinbinum, sets PayMoneyToFriend.CHECK_TYPE to
 * "5" and opens CheckPayPassword.
 */
package com.example.administrator.dididaqiu.personal.money;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.utils.CheckPayPassword;

/*余额换金币*/
public class YuEToGold extends BaseActivity implements View.OnClickListener {
	private TextView now_gold, yue_needmoney;
	private ImageView yue_to_gold_back;
	private Button yu_eto_gold_ok;
	public static String jinbinum;
	private EditText change_number_edit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yu_eto_gold);

		init();
		// The watcher and both click listeners are attached whether or not a network is available.
		change_number_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				// Overwritten by onTextChanged right after, so the label shows the new count:
				// typing "12" gives "12元", and clearing the field gives "元".
				yue_needmoney.setText("0" + "元");
			}

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				if ((change_number_edit.getText()) != null) {
					yue_needmoney.setText(change_number_edit.getText()
							+ "元");
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				if ((change_number_edit.getText()) == null) {
					yue_needmoney.setText("");
				}
			}
		});

		yu_eto_gold_ok.setOnClickListener(this);
		yue_to_gold_back.setOnClickListener(this);
	}

	private void init() {
		now_gold = (TextView) findViewById(R.id.now_gold);
		yue_to_gold_back = (ImageView) findViewById(R.id.yue_to_gold_back);
		yu_eto_gold_ok = (Button) findViewById(R.id.yu_eto_gold_ok);
		yue_needmoney = (TextView) findViewById(R.id.yue_needmoney);
		change_number_edit = (EditText) findViewById(R.id.change_number_edit);
		// Read once here, so the label is not refreshed while this screen stays open.
		now_gold.setText("当前金币：" + MyMoneyActivity.Gold);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yue_to_gold_back:
			finish();
			break;
		case R.id.yu_eto_gold_ok:// 余额购买金币
			// The coin count is parsed as int and the balance (e.g. "1000.00") as a double. A
			// decimal or non-numeric count such as "1.5", or a missing or non-numeric balance,
			// counts as 0, so it gets the same toast as an empty or zero ("0", "00") count.
			int itemNum;
			double yuenum;
			try {
				itemNum = Integer.parseInt(change_number_edit.getText().toString());
				yuenum = Double.parseDouble(MyMoneyActivity.Balance);
			} catch (NumberFormatException | NullPointerException ex) {
				itemNum = 0;
				yuenum = 0;
			}
			if ((TextUtils.isEmpty(change_number_edit.getText()) || itemNum == 0)) {
				Toast.makeText(getApplicationContext(), "请输入正确数量",
						Toast.LENGTH_SHORT).show();
			} else {
				// Assigned before the balance check, so it holds the count even when the
				// insufficient-balance toast is shown.
				jinbinum = change_number_edit.getText().toString();
				// Strict comparison: with balance "100.00", a count of 99 passes but 100 gets
				// "余额不足".
				if (itemNum < (yuenum)) {
					// 进行jinbi接口
					PayMoneyToFriend.CHECK_TYPE = "5";
					Intent intent = new Intent(getApplicationContext(),
							CheckPayPassword.class);
					startActivity(intent);
				} else {
					Toast.makeText(getApplicationContext(), "余额不足",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}

}

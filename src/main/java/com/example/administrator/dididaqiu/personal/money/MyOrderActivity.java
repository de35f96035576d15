/*
 * Shows the user's orders in one fragment container, with five tab layouts choosing which
 * order-list fragment fills it. onCreate looks up the views through init, puts an
 * OrderGroundFragment in the container, then registers the activity as click listener on the five
 * tabs and the back arrow. Each tab click gives that tab the order_red_click background and
 * disables it, resets the other four to order_red and enables them, then swaps in a new fragment
 * of the matching type. onCreate sets no tab colors or enabled states, so until the first tab
 * click those come from the layout.
 */
package com.example.administrator.dididaqiu.personal.money;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;
import com.example.administrator.dididaqiu.personal.orderform.OrderActivityFragment;
import com.example.administrator.dididaqiu.personal.orderform.OrderClassFragment;
import com.example.administrator.dididaqiu.personal.orderform.OrderEventFragment;
import com.example.administrator.dididaqiu.personal.orderform.OrderGroundFragment;
import com.example.administrator.dididaqiu.personal.orderform.OrderShopFragment;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The five tab layouts plus the container; the transactions target the container by
	 * R.id.order_fragment, not through this field.
	 */
	private LinearLayout groundlayout, order_fragment, classlayout,
			shoplayout, activitylayout, eventlayout;
	private ImageView myorder_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);

		// Must run before the setOnClickListener calls below, which would otherwise act on null
		// fields.
		init();
		FragmentTransaction orderft = getSupportFragmentManager()
				.beginTransaction();
		OrderGroundFragment orderGroundFragment = new OrderGroundFragment();
		orderft.replace(R.id.order_fragment, orderGroundFragment);
		// commit schedules the transaction rather than running it at once, so the fragment is
		// attached after onCreate returns.
		orderft.commit();
		groundlayout.setOnClickListener(this);
		classlayout.setOnClickListener(this);
		shoplayout.setOnClickListener(this);
		activitylayout.setOnClickListener(this);
		eventlayout.setOnClickListener(this);
		myorder_back.setOnClickListener(this);
	}

	private void init() {
		myorder_back = (ImageView) findViewById(R.id.myorder_back);
		groundlayout = (LinearLayout) findViewById(R.id.groundlayout);
		order_fragment = (LinearLayout) findViewById(R.id.order_fragment);
		classlayout = (LinearLayout) findViewById(R.id.classlayout);
		shoplayout = (LinearLayout) findViewById(R.id.shoplayout);
		activitylayout = (LinearLayout) findViewById(R.id.activitylayout);
		eventlayout = (LinearLayout) findViewById(R.id.eventlayout);
	}

	@Override
	public void onClick(View v) {
		// Every tab case runs the same three steps: recolor all five tabs, flip the enabled flags,
		// replace the fragment.
		switch (v.getId()) {
			case R.id.myorder_back:
				finish();
				break;
			case R.id.groundlayout:
				groundlayout.setBackgroundResource(R.color.order_red_click);
				classlayout.setBackgroundResource(R.color.order_red);
				shoplayout.setBackgroundResource(R.color.order_red);
				activitylayout.setBackgroundResource(R.color.order_red);
				eventlayout.setBackgroundResource(R.color.order_red);
				// A disabled view does not deliver clicks, so tapping the tab already shown does
				// not build a second copy of the same fragment.
				groundlayout.setEnabled(false);
				classlayout.setEnabled(true);
				shoplayout.setEnabled(true);
				activitylayout.setEnabled(true);
				eventlayout.setEnabled(true);
				FragmentTransaction orderft1 = getSupportFragmentManager().beginTransaction();
				OrderGroundFragment orderGroundFragment = new OrderGroundFragment();
				// replace removes whatever fragment is in the container and adds a fresh instance,
				// so the old tab's fragment state is not kept; with no addToBackStack, the back
				// key leaves the activity instead of returning to the previous tab.
				orderft1.replace(R.id.order_fragment, orderGroundFragment);
				orderft1.commit();
				break;
			// Class tab: same pattern, showing OrderClassFragment.
			case R.id.classlayout:
				groundlayout.setBackgroundResource(R.color.order_red);
				classlayout.setBackgroundResource(R.color.order_red_click);
				shoplayout.setBackgroundResource(R.color.order_red);
				activitylayout.setBackgroundResource(R.color.order_red);
				eventlayout.setBackgroundResource(R.color.order_red);
				groundlayout.setEnabled(true);
				classlayout.setEnabled(false);
				shoplayout.setEnabled(true);
				activitylayout.setEnabled(true);
				eventlayout.setEnabled(true);
				FragmentTransaction orderft2 = getSupportFragmentManager()
						.beginTransaction();
				OrderClassFragment orderClassFragment = new OrderClassFragment();
				orderft2.replace(R.id.order_fragment, orderClassFragment);
				orderft2.commit();
				break;
			// Shop tab: same pattern, showing OrderShopFragment.
			case R.id.shoplayout:
				groundlayout.setBackgroundResource(R.color.order_red);
				classlayout.setBackgroundResource(R.color.order_red);
				shoplayout.setBackgroundResource(R.color.order_red_click);
				activitylayout.setBackgroundResource(R.color.order_red);
				eventlayout.setBackgroundResource(R.color.order_red);
				groundlayout.setEnabled(true);
				classlayout.setEnabled(true);
				shoplayout.setEnabled(false);
				activitylayout.setEnabled(true);
				eventlayout.setEnabled(true);
				FragmentTransaction orderft3 = getSupportFragmentManager()
						.beginTransaction();
				OrderShopFragment orderShopFragment = new OrderShopFragment();
				orderft3.replace(R.id.order_fragment, orderShopFragment);
				orderft3.commit();
				break;
			// Activity tab: same pattern, showing OrderActivityFragment.
			case R.id.activitylayout:
				groundlayout.setBackgroundResource(R.color.order_red);
				classlayout.setBackgroundResource(R.color.order_red);
				shoplayout.setBackgroundResource(R.color.order_red);
				activitylayout.setBackgroundResource(R.color.order_red_click);
				eventlayout.setBackgroundResource(R.color.order_red);
				groundlayout.setEnabled(true);
				classlayout.setEnabled(true);
				shoplayout.setEnabled(true);
				activitylayout.setEnabled(false);
				eventlayout.setEnabled(true);
				FragmentTransaction orderft4 = getSupportFragmentManager()
						.beginTransaction();
				OrderActivityFragment orderActivityFragment = new OrderActivityFragment();
				orderft4.replace(R.id.order_fragment, orderActivityFragment);
				orderft4.commit();
				break;
			// Event tab: same pattern, showing OrderEventFragment.
			case R.id.eventlayout:
				groundlayout.setBackgroundResource(R.color.order_red);
				classlayout.setBackgroundResource(R.color.order_red);
				shoplayout.setBackgroundResource(R.color.order_red);
				activitylayout.setBackgroundResource(R.color.order_red);
				eventlayout.setBackgroundResource(R.color.order_red_click);
				groundlayout.setEnabled(true);
				classlayout.setEnabled(true);
				shoplayout.setEnabled(true);
				activitylayout.setEnabled(true);
				eventlayout.setEnabled(false);
				FragmentTransaction orderft5 = getSupportFragmentManager()
						.beginTransaction();
				OrderEventFragment orderEventFragment = new OrderEventFragment();
				orderft5.replace(R.id.order_fragment, orderEventFragment);
				orderft5.commit();
				break;
			default:
				break;
		}
	}

}

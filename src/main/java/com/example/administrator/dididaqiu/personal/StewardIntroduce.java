/*
 * Displays the steward introduction layout; the screen has no logic beyond setting its content
 * view.
 */
package com.example.administrator.dididaqiu.personal;

import android.os.Bundle;

import com.example.administrator.dididaqiu.BaseActivity;
import com.example.administrator.dididaqiu.R;

public class StewardIntroduce extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_steward_introduce);
	}

}

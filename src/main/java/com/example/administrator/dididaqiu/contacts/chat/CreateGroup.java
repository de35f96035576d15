/*
 * Displays the create-group layout and adds no behaviour of its own.
 */
package com.example.administrator.dididaqiu.contacts.chat;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import com.example.administrator.dididaqiu.R;

public class CreateGroup extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_group);
		
	}
}

/*
 * An activity that, when created, shows the timeout layout and nothing else.
 */
package com.brimelin.school;

import android.os.Bundle;

public class TimeOut extends MyActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timeout);

	}
	

}

package com.brimelin.school;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Before
	public void start() throws Exception {
		StandIn.restart();
	}

	@After
	public void end() throws Exception {
		StandIn.stop();
	}

	@Test
	public void logsInAndOpensHome() throws Exception {
		GridView home = StandIn.login();
		SharedPreferences user = RuntimeEnvironment.getApplication().getSharedPreferences("user", 0);
		assertEquals(1, user.getInt("userId", 0));
		assertEquals("North Primary School", user.getString("schoolName", null));
		assertEquals(9, ((android.widget.GridView) home.findViewById(R.id.gridview)).getAdapter().getCount());
	}
}

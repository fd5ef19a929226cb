/*
 * An activity that, when created, only runs its parent setup and sets no layout; it declares a
 * WebService client, an option map and layout parameter fields.
 */
package com.brimelin.school;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.brimelin.util.WebService;

import java.util.HashMap;
import java.util.Map;

public class SurveyDetail extends MyActivity{

	
	private WebService webserver = new WebService();
	
	private Map<Object,Object> groupMap = new HashMap<Object,Object>();
	LinearLayout.LayoutParams mLineparams; //布局参数 
	LinearLayout.LayoutParams bLineparams;
	RadioGroup.LayoutParams mRadioParams;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}

/*
 * Holds a reply made of an int status code and a list of schedule entries, with plain getters and
 * setters; toString prints both after the inherited Object string.
 */
package com.brimelin.model;

import java.util.List;

public class GetScheduleResponse {

	private int res; 
	private List<ScheduleData> schedules;
	public int getRes() {
		return res;
	}

	public void setRes(int res) {
		this.res = res;
	}

	public List<ScheduleData> getSchedules() {
		return schedules;
	}

	public void setSchedules(List<ScheduleData> schedules) {
		this.schedules = schedules;
	}

	@Override
	public String toString() {
		return "GetScheduleResponse ( " + super.toString() + "    res = " + res + "    schedules = "
				+ schedules + "     )";
	}
	
}

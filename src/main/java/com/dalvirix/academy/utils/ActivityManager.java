/*
 * Keeps one process-wide list of open activities and finishes older ones as new ones arrive.
 * getInstance lazily creates the single instance. addActivity applies rules based on the simple
 * class name. Adding MainActivity finishes and drops every earlier entry. Adding one of the listed
 * menu screens right after setRemoveActivity first finishes every entry that isn't MainActivity.
 * The flag is cleared after every add, so setRemoveActivity affects only the next addActivity
 * call.
 */
package com.dalvirix.academy.utils;

import android.app.Activity;

import java.util.ArrayList;

public class ActivityManager {
	private ArrayList<Activity> activityList = null;
	private Boolean removeActivity = false;
	private static ActivityManager activityMananger= null;
	
	private ActivityManager() {
		activityList = new ArrayList<Activity>();
	} 
	
	public static ActivityManager getInstance() {
		if(activityMananger==null) {
			activityMananger = new ActivityManager();
		}
		return activityMananger;
	}
	
	public ArrayList<Activity> getActivityList(){
		return activityList;
	}
	
	public  void addActivity(Activity activity) {
		Boolean isFind=false;
		String name = activity.getClass().getSimpleName();
		LogUtil.d("am","am add name : "+name);
		LogUtil.d("am","am add name 3333 : "+activityList.size());

		if(name.equals("MainActivity")){
			//MainActivity는 항상 하나만 유지되도록 한다
			if(activityList.size()<1){
				activityList.add(activity);
			}
			else{
				// The new MainActivity is appended first so the loop bound size()-1 skips it.
				// Removing index i and then decrementing i always clears the head. For example,
				// [A,B] becomes [A,B,Main], then [B,Main], then [Main].
				activityList.add(activity);
				for(int i=0;i<activityList.size()-1;i++) {
					if(!activityList.get(i).isFinishing()) {
						activityList.get(i).finish();
					}
					activityList.remove(i);
					i--;
				}
			}
		}
		else if(name.equals("ClassroomActivity")||name.equals("ReferenceLibraryActivity")||name.equals("SettingActivity")||
				name.equals("OnOfflineStudyActivity")||name.equals("TraningActivity")||name.equals("RecentLectureActivity")
				||name.equals("BusinessTestActivity")||name.equals("InfoModifyActivity")||name.equals("NoticeActivity")||name.equals("MyAlarmActivity")
				||name.equals("PersonalPolicyActivity")||name.equals("AgreementsActivity")||name.equals("ServicePolicyActivity")||name.equals("SpecialClassroomActivity")){

			if(removeActivity){
				// Decrementing i after a removal keeps the index on the entry that slid into
				// place, so no neighbour is skipped.
				for(int i=0;i<activityList.size();i++) {
					LogUtil.d("tag", "activity name : " + activityList.get(i).getClass().getSimpleName());
					if(!activityList.get(i).getClass().getSimpleName().equals("MainActivity")){
						activityList.get(i).finish();
						activityList.remove(i);
						i--;
					}
				}
				activityList.add(activity);
			}
			else{
				activityList.add(activity);
			}
		}
		else{
			activityList.add(activity);
		}
		removeActivity = false;
		LogUtil.d("am","am add name 4444 : "+activityList.size());
	}
	
	/**
	 * Returns true only if the activity was in the list. It does not finish it.
	 */
	public  boolean removeActivity(Activity activity) {			
		LogUtil.d("am", "am finish name : "+activity.getClass().getSimpleName());
	    return activityList.remove(activity);
	}

	/**
	 * The loop stops before index 0, so the first entry is never finished. No entry is taken out
	 * of the list here.
	 */
	public void removeAllAcitivity() {
		for(int i = activityList.size() - 1;i > 0; i--){
			activityList.get(i).finish();
		}
		LogUtil.d("tag", "size : " + activityList.size());
	}
	
	public void setRemoveActivity(){
		removeActivity = true;
	}
}

/*
 * Keeps one process-wide copy of the study menu list, fetched for a customer id from the menuList
 * endpoint, and announces a non-empty list through a local broadcast. getInstance returns the
 * single instance, and each call replaces the stored context, so the loading dialog and the
 * broadcast use whichever context was passed last. setMenuList(cstmid) shows a blocking loading
 * dialog, queues the request and dismisses the dialog on every outcome. Only a successful response
 * with a body replaces the list, and the broadcast is sent only when that list is non-empty.
 */
package com.dalvirix.academy.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalvirix.academy.Gson.Study2DepthItemObject;
import com.dalvirix.academy.Gson.Study2DepthListObject;
import com.dalvirix.academy.R;
import com.dalvirix.academy.preference.AAData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MenuListManager {

    private static MenuListManager mInstance;
    private AAData mAAData;

    /**
     * Static and overwritten on every getInstance call; used both to build the progress dialog and
     * to reach LocalBroadcastManager.
     */
    private static Context mContext;

    private Study2DepthListObject study2DepthObject;
    /**
     * Static, so the list persists across getInstance calls; failed or unsuccessful responses
     * leave it unchanged.
     */
    private static ArrayList<Study2DepthItemObject> studyList;
    Dialog progressDialog;


    public static MenuListManager getInstance(Context pContext){

        synchronized (MenuListManager.class) {
            if (mInstance == null) {
                synchronized (MenuListManager.class) {
                    mInstance = new MenuListManager();
                }
            }
            mContext = pContext;
            return mInstance;
        }
    }

    /**
     * Returns null for both a missing list and an empty one, so callers need only one check; for
     * example, a response holding zero items makes this return null.
     */
    public ArrayList<Study2DepthItemObject> getMenuList(){

        if(studyList!=null && studyList.size()>=1) {
            return studyList;
        }else{
            return null;
        }
    }



    public void setMenuList(String cstmid){

        // Uses the menu-list Retrofit instance, although every Retrofit instance in
        // RetrofitService is built with the same settings.
        Call<Study2DepthListObject> request = RetrofitService.retrofitRequestAppMenuList.create(RetrofitService.class).appMenuList(cstmid);

        progressStart();

        request.enqueue(new Callback<Study2DepthListObject>() {
            @Override
            public void onResponse(Call<Study2DepthListObject> call, Response<Study2DepthListObject> response) {

                if(response.isSuccessful()) {
                    try {
                        Log.d("MenuListManager@@@", " >>MenuList isSuccessful ");
                        // A null body throws here and lands in the catch below, leaving studyList
                        // as it was and skipping the broadcast.
                        studyList = response.body().getList();
                        // Receivers of Common.ReceiverMenu2Depth are notified only when the new
                        // list has at least one item.
                        if (getMenuList() != null) LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(Common.ReceiverMenu2Depth));
                        progressEnd();

                    }catch(Exception e){
                        Log.d("MenuListManager@@@", " >>MenuList "+e.getMessage());
                        progressEnd();


                    }
                } else {
                    progressEnd();
                }
            }

            @Override
            public void onFailure(Call<Study2DepthListObject> call, Throwable t) {
                Log.d("MenuListManager@@@", " >>MenuList onFailure ");
                progressEnd();
            }
        });

    }

    /**
     * Replaces the shared list directly, with no request, no dialog and no broadcast.
     */
    public void setMenuList(ArrayList<Study2DepthItemObject> menuList){
        studyList = menuList;
    }


    /**
     * Any exception while building or showing the dialog is dropped, so setMenuList still queues
     * its request.
     */
    private void progressStart(){
        try{
            // Skips creating a second dialog while one is showing, so overlapping requests share
            // one indicator and the first response to finish dismisses it.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new Dialog(mContext, R.style.TranslucentNoTitle);
                progressDialog.setContentView(R.layout.loading);
                // Not cancelable, so the back key cannot close it; only progressEnd does.
                progressDialog.setCancelable(false);
                if(mContext!=null) {
                    progressDialog.show();
                }

            }
        }catch(Exception e){
        }

    }

    /**
     * Dismisses the dialog only while it is showing, so a second call does nothing; any exception
     * is dropped.
     */
    private void progressEnd(){
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }catch(Exception e){
        }
    }



}

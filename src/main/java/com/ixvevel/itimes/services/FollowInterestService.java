/*
 * Follows an interest for the logged-in user on the IntentService worker thread and reports the
 * outcome to the caller's ResultReceiver. onHandleIntent reads position, interest_id,
 * interest_name and receiver from the intent, stores the receiver in a field, then calls
 * followInterest. Each reply uses code 8344 and carries the position, with progress 100 on success
 * or 0 otherwise. Only login type 101, or 403 with status 1, gets a success reply, and only then
 * is the interest added to the session store.
 */
package com.ixvevel.itimes.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.ixvevel.itimes.api.ItimesApi;
import com.ixvevel.itimes.beans.ArticleDetail;
import com.ixvevel.itimes.beans.UserSession;
import com.ixvevel.itimes.mobile.MyApplication;

public class FollowInterestService extends IntentService {
    /**
     * Must be set before followInterest runs, because every reply is sent to it; if the intent
     * carried no receiver, send throws and the outer catch only prints the error.
     */
    ResultReceiver resultReceiver=null;


    public FollowInterestService() {
        super("FollowInterestService");
    }

    /**
     * @param name Used to name the worker thread.
     */
    public FollowInterestService(String name) {
        super(name);
    }

    void followInterest(String slug,String name,int position) {
        try {
            SharedPreferences pref = getSharedPreferences("ITIMES_PREF", Context.MODE_PRIVATE);
            String loginId = pref.getString("LOGIN_ID", "");
            // A call that failed gets progress 0, as a refused follow does; an exception leaves the
            // receiver without a callback.
            int status=ItimesApi.followInterest(this, loginId, slug,0);
            if (status == 200) {
                UserSession session = UserSession.getInstance();
                // Example: type 403 with status 1 takes the success branch. Type 403 with any
                // other status, or any type other than 101 and 403, gets progress 0 even though
                // the server returned 200.
                if (session.getLoginType() != 101
                        && (session.getLoginType() != 403 || session.getStatus() != 1)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("progress", 0);
                    bundle.putInt("position",position);
                    resultReceiver.send(8344, bundle);
                } else {
                    MyApplication applicationContext = (MyApplication) getApplicationContext();
                    try {
                        ArticleDetail detail = new ArticleDetail();
                        detail.setInterestId(slug);
                        detail.setName(name);
                        // The slug is stored as the interest id and the display name as its name; a
                        // failure here still sends the success reply.
                        applicationContext.getSessionStore().insertInterest(detail);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("progress", 100);
                    bundle.putInt("position",position);
                    resultReceiver.send(8344, bundle);
                }
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("progress", 0);
                bundle.putInt("position",position);
                resultReceiver.send(8344, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try{
            // position defaults to 0 when absent and is only echoed back in the reply, so the
            // caller can match the reply to its request.
            int position = intent.getIntExtra("position", 0);
            String slug = intent.getStringExtra("interest_id");
            String name = intent.getStringExtra("interest_name");
            resultReceiver = intent.getParcelableExtra("receiver");
            followInterest(slug,name,position);
        }catch(Exception e){
            e.printStackTrace();
        }

    }
}

// Stand-in for iQiyi QiLin (an attribution service that can't be had here): records and logs what would be reported.
package com.iqiyi.qilin.trans;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class QiLinTrans {
    private static final String TAG = "QiLinTrans";
    private static final List<String> records = new ArrayList<>();

    public static synchronized void init(Context context, String appId, String channelId, String oaid) {
        String record = "init appId=" + appId + " channelId=" + channelId + " oaid=" + oaid;
        records.add(record);
        Log.i(TAG, record);
    }

    public static synchronized void uploadTrans(String event) {
        String record = "uploadTrans " + event;
        records.add(record);
        Log.i(TAG, record);
    }
}

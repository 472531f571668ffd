/*
 * Fetches palm-line readings and shows the one matching the "handline" extra. onCreate checks
 * connectivity, shows LoadingDialog and runs the request on a worker thread, whose response string
 * comes back through resultHandler as a message with what 2277. The handler parses the "data"
 * array into FunnyScanData entries, type into name and detail into path, and writes the matching
 * detail into titleView. No network, an empty response or an empty result shows a toast and closes
 * the activity.
 */
package com.zenbemex.future.horoscope.outactvity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.turebean.FunnyScanData;
import com.zenbemex.future.horoscope.unnyactvity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LoadingDialog;
import unnamed.NetworkUtil;
import unnamed.RequestUtil;

public class OutHandItemActivity extends BaseActivity {

    private String handLine;
    private TextView titleView;

    /**
     * Created with no looper argument while the activity is constructed on the main thread, so
     * handleMessage runs there and may touch views.
     */
    Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2277) {
                // Dismissed before any branch so the dialog closes whether parsing succeeds or
                // not.
                LoadingDialog.dismiss();
                JSONArray jsonArray;
                List<FunnyScanData> scanList = null;
                try {
                    if (!TextUtils.isEmpty((String) msg.obj)) {
                        JSONObject jsonObject = new JSONObject((String) msg.obj);
                        // A response without a "data" array throws here and ends on the toast
                        // below.
                        jsonArray = jsonObject.getJSONArray("data");
                        scanList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FunnyScanData scanData = new FunnyScanData();
                            JSONObject palm = jsonArray.getJSONObject(i);
                            // optString yields an empty string for a missing key, so incomplete
                            // entries are still added rather than failing the parse.
                            scanData.setName(palm.optString("type"));
                            scanData.setPath(palm.optString("detail"));
                            scanList.add(scanData);
                        }
                    } else {
                        Toast.makeText(OutHandItemActivity.this, "Network connection failed, please check the network.", Toast.LENGTH_LONG).show();
                        finish();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A JSON error leaves scanList null or partly filled; only a null or empty list
                // reaches the toast below.
                if (scanList != null && !scanList.isEmpty()) {
                    for (int i = 0; i < scanList.size(); i++) {
                        // Every entry is checked, so when several match the last one's text is
                        // shown; when none match the title keeps its layout text and no toast
                        // appears.
                        if (resolveHandLine(handLine).equals(scanList.get(i).getName())) {
                            titleView.setText(scanList.get(i).getPath());
                        }
                    }
                } else {
                    Toast.makeText(OutHandItemActivity.this, "Network connection failed, please check the network", Toast.LENGTH_LONG).show();
                    finish();
                }

            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_hand_item);

        Intent intent = getIntent();
        handLine = intent.getStringExtra("handline");
        titleView = (TextView) findViewById(R.id.outhand_title);
        if (NetworkUtil.isNetworkAvailable(this)) {
            LoadingDialog.show(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Runs off the main thread; the result, possibly null or empty, is passed on
                    // unchanged.
                    String result = RequestUtil.httpPost("http://api.palmservice.example/v3/Palm/Getone", RequestUtil.buildRequestJson(OutHandItemActivity.this));
                    Message message = new Message();
                    message.what = 2277; // hand line detail result
                    message.obj = result;
                    resultHandler.sendMessage(message);
                }
            }).start();
        } else {
            Toast.makeText(this, "Network connection failed, please check the network", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    /**
     * Reads and rewrites the handLine field: "line" becomes "heart" from the first call on, and
     * any other value is returned as is.
     */
    private String resolveHandLine(String line) {
        if (handLine.equals("line"))
            handLine = "heart";

        return handLine;
    }

}

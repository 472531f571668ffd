/*
 * Shows palm-reading text for the head, heart and life lines from a serialized list of
 * FunnyScanData in the "listdetail" extra. Each entry's name selects the row, and its path field
 * is shown as that row's text.
 */
package com.zenbemex.future.horoscope.outactvity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.turebean.FunnyScanData;
import com.zenbemex.future.horoscope.unnyactvity.BaseActivity;

import java.util.List;

public class HandScanOutActivity extends BaseActivity {

    private List<FunnyScanData> scanList;
    private TextView headLineName, heartLineName, lifeLineName
            , headLineDetail, heartLineDetail, lifeLineDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hand_scan_out);

        Intent intent = getIntent();
        scanList = (List<FunnyScanData>) intent.getSerializableExtra("listdetail");

        headLineName = (TextView) findViewById(R.id.handscan_textname1);
        heartLineName = (TextView) findViewById(R.id.handscan_textname2);
        lifeLineName = (TextView) findViewById(R.id.handscan_textname3);
        headLineDetail = (TextView) findViewById(R.id.handscan_textdetal1);
        heartLineDetail = (TextView) findViewById(R.id.handscan_textdetal2);
        lifeLineDetail = (TextView) findViewById(R.id.handscan_textdetal3);

        // A missing or empty list leaves all six views with their layout text.
        if (scanList != null && !scanList.isEmpty()) {
            // Names other than head, heart and life are skipped, and a later entry with the same
            // name overwrites an earlier one; a row's title is only set when its entry is found.
            for (int i = 0; i < scanList.size(); i++) {
                if (scanList.get(i).getName().equals("head")) {
                    headLineDetail.setText(scanList.get(i).getPath());
                    headLineName.setText("Head Line");
                } else if (scanList.get(i).getName().equals("heart")) {
                    heartLineDetail.setText(scanList.get(i).getPath());
                    heartLineName.setText("Heart Line");
                } else if (scanList.get(i).getName().equals("life")) {
                    lifeLineDetail.setText(scanList.get(i).getPath());
                    lifeLineName.setText("Life Line");
                }
            }
        }
    }
}

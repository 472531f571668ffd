/*
 * Menu of the four palm lines: each button opens HoHandItemActivity with a "handline" extra naming
 * the line, and the back button closes the menu. lineIntent is rebuilt for each tap. This screen
 * stays open when a line opens, so backing out of the line pages returns here.
 */
package com.zenbemex.future.horoscope.unnyactvity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenbemex.future.horoscope.R;

public class HoHandLineActivity extends BaseActivity implements View.OnClickListener {

    private Intent lineIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ho_hand_line);
        findViewById(R.id.hohand_back).setOnClickListener(this);
        findViewById(R.id.hohand_life).setOnClickListener(this);
        findViewById(R.id.hohand_head).setOnClickListener(this);
        findViewById(R.id.hohand_fate).setOnClickListener(this);
        findViewById(R.id.hohand_heart).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.hohand_back:
                finish();
                break;
            case R.id.hohand_life:
                lineIntent = new Intent(this,HoHandItemActivity.class);
                lineIntent.putExtra("handline","life");
                startActivity(lineIntent);
                break;
            case R.id.hohand_head:
                lineIntent = new Intent(this,HoHandItemActivity.class);
                lineIntent.putExtra("handline","head");
                startActivity(lineIntent);
                break;
            case R.id.hohand_heart:
                lineIntent = new Intent(this,HoHandItemActivity.class);
                lineIntent.putExtra("handline","heart");
                startActivity(lineIntent);
                break;
            case R.id.hohand_fate:
                lineIntent = new Intent(this,HoHandItemActivity.class);
                // The fate button sends "line", the key HoHandItemActivity maps to the fate line
                // image.
                lineIntent.putExtra("handline","line");
                startActivity(lineIntent);
                break;
        }
    }
}

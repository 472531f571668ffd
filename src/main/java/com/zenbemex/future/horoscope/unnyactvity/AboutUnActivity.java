/*
 * Shows the about screen. Tapping the privacy row opens the privacy policy address in whichever
 * app handles a view intent for it.
 */
package com.zenbemex.future.horoscope.unnyactvity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.zenbemex.future.horoscope.R;

public class AboutUnActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_un);
        findViewById(R.id.about_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://app.example/privacypolicy");
            }
        });
    }

    /**
     * A null or empty address is ignored. Otherwise the string is parsed and passed to
     * startActivity, which throws ActivityNotFoundException if no app can view it.
     */
    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}

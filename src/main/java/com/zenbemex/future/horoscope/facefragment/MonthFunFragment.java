/*
 * Shows one constellation's header (image, name and date text) from the local constellation list,
 * then fills detailView with text fetched from a remote service, where the "funtype" argument
 * picks both the request path and the JSON field. loadData posts the request on a new worker
 * thread and hands the raw response to handler, which runs on the thread that created the fragment
 * and is the only place that writes detailView. An empty response shows a toast and closes the
 * host activity. Tapping the time area can open the subscription page, and tapping the spread area
 * opens FaceConsActivity in place of the host.
 */
package com.zenbemex.future.horoscope.facefragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbemex.future.horoscope.FunnyApp;
import com.zenbemex.future.horoscope.R;
import com.zenbemex.future.horoscope.subscription.FunnPayAllCoppActivity;
import com.zenbemex.future.horoscope.turebean.FunConsData;
import com.zenbemex.future.horoscope.unnyactvity.FaceConDetailActivity;
import com.zenbemex.future.horoscope.unnyactvity.FaceConsActivity;

import org.json.JSONObject;

import unnamed.FortuneDataProvider;
import unnamed.LoadingDialog;
import unnamed.RequestUtil;

public class MonthFunFragment extends FunnloadFragment {

    private TextView titleView;
    private TextView timeView;
    private TextView detailView;
    private ImageView nameImage;
    private LinearLayout spreadLayout;
    private RelativeLayout timeExpandLayout;
    /**
     * Read from the arguments in loadData before the worker starts, because the worker uses it as
     * the last path segment and handler uses it to pick the JSON field.
     */
    private String funType;

    /**
     * Holds the last parsed text; if funType matches none of the three known values it keeps its
     * previous value, null at first, and detailView is set to that.
     */
    private String overviewText;
    private final int maxCount = 3;


    @Override
    protected void initViews() {
        titleView = (TextView) contentView.findViewById(R.id.monthfun_title);
        timeView = (TextView) contentView.findViewById(R.id.monthfun_time);
        detailView = (TextView) contentView.findViewById(R.id.monthfun_detail);
        nameImage = (ImageView) contentView.findViewById(R.id.monthfun_nameimg);
        spreadLayout = (LinearLayout) contentView.findViewById(R.id.monthfun_sprlin);
        timeExpandLayout = (RelativeLayout) contentView.findViewById(R.id.monthtime_expand);
        // Each tap only calls lazyLoad, which starts the subscription page while FunnyApp.loaded
        // is false; it loads no data.
        timeExpandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lazyLoad();
            }
        });
    }

    @Override
    protected void loadData() {
        // The host must be FaceConDetailActivity: its getPosition indexes the list from
        // loadConstellations to choose the header data.
        FunConsData funConsData = FortuneDataProvider.getInstance().loadConstellations().get(((FaceConDetailActivity) getActivity()).getPosition());
        nameImage.setImageResource(funConsData.getDetailImgRes());
        titleView.setText(funConsData.getFunName());
        timeView.setText(funConsData.getFunData());

        // Starts FaceConsActivity with the funnycoll extra, applies the transition right after
        // startActivity so it animates that switch, then finishes the host.
        spreadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FaceConsActivity.class);
                intent.putExtra("funnycoll", "funnycoll");
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.funny_in, R.anim.funny_out);
                getActivity().finish();
            }
        });

        funType = getArguments().getString("funtype");

        // The dialog stays up until handler receives the worker's message and calls dismiss.
        LoadingDialog.show(getActivity());
        // Read here, while the fragment is attached, not on the worker thread.
        final int tabIndex = ((FaceConDetailActivity) getActivity()).getTabIndex();
        new Thread() {
            @Override
            public void run() {
                super.run();
                // currenttime is in whole seconds, for example 1700000000123 ms becomes
                // 1700000000.
                String json = "{\"currenttime\":" + (System.currentTimeMillis() / 1000) + ",\"constellid\":\"" + tabIndex + "\"}";
                // With newInstance("Monthinfo") and tabIndex 4 this posts to the Monthinfo path
                // with "constellid":"4", the id quoted as a string; the call blocks, which is why
                // it runs off the main thread.
                String response = RequestUtil.httpPost("http://www.service.example/v3/Constellation/" + funType, json);
                Message message = new Message();
                message.what = 12145;
                // The response, possibly null or empty, travels as message.obj and is queued to
                // the handler's thread, so views are touched only there.
                message.obj = response;
                handler.sendMessage(message);
            }
        }.start();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.monthfun_fraglayout;
    }

    /**
     * Built as a field when the fragment is constructed, so it binds to that thread's Looper and
     * its callback runs there.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            try {
                if (message.what == 12145) {
                    LoadingDialog.dismiss();
                    // Null or empty response: the toast is shown, the host is finished and the
                    // message is reported as handled.
                    if (TextUtils.isEmpty((String) message.obj)) {
                        Toast.makeText(getActivity(), "Network connection failed, please check the network.", Toast.LENGTH_LONG).show();
                        getActivity().finish();
                        return true;
                    }
                    // Tomorrowinfo reads data.tomorrownote, while Monthinfo and Yearinfo both read
                    // data.overview; malformed JSON or a missing "data" object throws, and the
                    // catch leaves detailView unchanged.
                    if ("Tomorrowinfo".equals(funType)) {
                        JSONObject jsonObject = new JSONObject((String) message.obj);
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        overviewText = dataObject.optString("tomorrownote");
                    } else if ("Monthinfo".equals(funType)) {
                        JSONObject jsonObject = new JSONObject((String) message.obj);
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        overviewText = dataObject.optString("overview");
                    } else if ("Yearinfo".equals(funType)) {
                        JSONObject jsonObject = new JSONObject((String) message.obj);
                        JSONObject dataObject = jsonObject.optJSONObject("data");
                        overviewText = dataObject.optString("overview");
                    }
                    detailView.setText(overviewText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returning false lets Handler.handleMessage run as well, which does nothing for the
            // plain Handler used here.
            return false;
        }
    });

    /**
     * The type becomes funType in loadData; for example "Yearinfo" selects the Yearinfo path and
     * the overview field.
     */
    public static MonthFunFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("funtype", type);
        MonthFunFragment fragment = new MonthFunFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void lazyLoad() {
        // Opens the subscription page unless the flag is already set
        if (!FunnyApp.loaded) {
            Intent intent = new Intent(getActivity(), FunnPayAllCoppActivity.class);
            intent.putExtra("isFirstIn", true);
            intent.putExtra("isType", "constmatch");
            startActivity(intent);
        }
    }

}

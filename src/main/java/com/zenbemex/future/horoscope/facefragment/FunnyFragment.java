/*
 * Tab fragment that only inflates funnyfragment_layout and caches the host activity once it
 * exists; no listeners or data are attached.
 */
package com.zenbemex.future.horoscope.facefragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbemex.future.horoscope.R;

@SuppressLint("ValidFragment")
public class FunnyFragment extends Fragment {

	private Activity activity;

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.funnyfragment_layout, null);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ensureActivity();
	}

	private void ensureActivity() {
		// Keeps an already assigned activity and only fills an empty one from getActivity().
		if (activity == null) {
			activity = getActivity();
		}
	}

}

/*
 * Base for lazily loaded fragments: subclasses supply a layout id, view setup and a data load.
 * loadData runs only once the view has been created and the fragment is marked visible, in
 * whichever order those two events arrive. After a load both flags are cleared, so another load
 * needs a new onCreateView and a new visible hint.
 */
package com.zenbemex.future.horoscope.facefragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FunnloadFragment extends Fragment {
    protected View contentView;
    private boolean viewCreated = false;
    private boolean userVisible = false;

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(getLayoutId(), container, false);
        // initViews runs before viewCreated is set, so subclasses can use contentView there while
        // loadData cannot yet fire.
        initViews();
        viewCreated = true;
        lazyLoad();
        return contentView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
            lazyLoad();
        } else {
            userVisible = false;
        }
    }

    // Loads data once both the view exists and the fragment is visible
    private void lazyLoad() {
        if (viewCreated && userVisible) {
            loadData();
            viewCreated = false;
            userVisible = false;
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void loadData();
}

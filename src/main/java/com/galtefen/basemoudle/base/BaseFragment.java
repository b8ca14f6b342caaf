package com.galtefen.basemoudle.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Page of a tab. The layout comes from getLayoutId, then bindView and initParmers run. A page is
 * shown when it is resumed (the navigation bar resumes only the current page): onLazyLoad runs on
 * the first show only, onPageVisible on every show.
 */
public abstract class BaseFragment extends Fragment {
    private boolean isLoaded = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);
        bindView(rootView);
        initParmers(getArguments());
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isLoaded) {
            isLoaded = true;
            onLazyLoad();
        }
        onPageVisible();
    }

    protected abstract int getLayoutId();

    protected abstract void bindView(View rootView);

    public abstract void initParmers(Bundle parms);

    protected abstract void onLazyLoad();

    public void onPageVisible() {
    }
}

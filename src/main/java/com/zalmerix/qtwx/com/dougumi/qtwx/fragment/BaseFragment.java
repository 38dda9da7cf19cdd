package com.zalmerix.qtwx.com.dougumi.qtwx.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    public Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // context is set before initView and initData run, so subclasses can use it there.
        context = getActivity();
        View view = initView();
        initData();
        return view;
    }

    public abstract View initView();

    public abstract void initData();

}

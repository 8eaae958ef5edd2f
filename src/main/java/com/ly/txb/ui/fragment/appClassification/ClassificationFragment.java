/*
 * A fragment that only supplies its layout, R.layout.fragment_classification, to BaseFragment; its
 * view, listener, data and lazy-load hooks do nothing.
 */
package com.ly.txb.ui.fragment.appClassification;

import com.ly.txb.R;
import com.ly.txb.ui.BaseFragment;

public class ClassificationFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_classification;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void lazyLoad() {

    }
}

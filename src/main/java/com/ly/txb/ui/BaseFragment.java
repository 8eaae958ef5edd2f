/*
 * Base fragment that inflates a layout chosen by the subclass and calls subclass hooks in a fixed
 * order. parseArguments, initData and initListeners run inside onCreateView, and initViews runs
 * later in onViewCreated. A lazy load hook fires once the view exists and the fragment is visible.
 * Either setUserVisibleHint or onActivityCreated triggers it, whichever comes last. Helpers
 * dismiss the loading dialog, look up views, show toasts and start activities, and pause and
 * resume are reported to the Umeng analytics agent.
 */
package com.ly.txb.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ly.txb.dialog.LoadingDialog;
import com.umeng.analytics.MobclickAgent;


import me.yokeyword.fragmentation.SupportFragment;

/**
 * 功能：app 所有  Fragment 基类
 */
public abstract class BaseFragment extends SupportFragment
{

    /**
     * 是否显示
     */
    public boolean visible;
    /**
     * 加载数据 进度条
     */
    public LoadingDialog loadingDialog = null;

    public View mRootView;

    public FragmentActivity activity;

    public boolean mCreated;

    /**
     * 向调用者返回此类需要的布局 id
     *
     * @return 需要的布局 id
     */
    public abstract int getLayoutId();

    /**
     * 初始化所有组件视图
     */
    public abstract void initViews();

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化事件注册监听
     */
    public abstract void initListeners();

    /**
     * 视图已创建且可见时调用
     */
    public abstract void lazyLoad();

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutId(), container, false);
        parseArguments(getArguments());
        initData();
        // initData and initListeners run before initViews, which waits for onViewCreated, so they
        // must not rely on views that initViews sets up.
        mCreated = true;
        initListeners();
        return mRootView;
    }

    public void parseArguments(Bundle arguments)
    {
        // 解析参数
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        initViews();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Covers the case where the visibility hint turned true before the view was created.
        if (mCreated && visible) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        // Fires each time the hint turns true after creation, so lazyLoad can run many times over
        // the fragment's life.
        if (isVisibleToUser && mCreated) {
            lazyLoad();
        }
    }


    public void dismissLoading()
    {
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            if (loadingDialog != null && loadingDialog.getDialog().isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        }
    }

    public <T extends View> T findView(int resId)
    {
        // Returns null until onCreateView has inflated the layout.
        if (mRootView == null) {
            return null;
        }
        return mRootView.findViewById(resId);
    }

    public void showToast(Context context, String content)
    {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    public void startActivityWithBundle(Class<?> clazz, Bundle bundle)
    {
        Intent intent = new Intent(getActivity(), clazz);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(getActivity());
    }
}

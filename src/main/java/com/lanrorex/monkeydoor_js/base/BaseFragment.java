/*
 * Fragment counterpart of the activity base: a progress dialog and a toast helper, both tied to
 * the host activity.
 */
package com.lanrorex.monkeydoor_js.base;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.lanrorex.monkeydoor_js.utils.LD_DialogUtil;

/**
 * Fragment基类
 */
public class BaseFragment extends Fragment {

    protected Dialog progress;//加载框

    /**
     * 初始化加载框
     */
    protected void initProgressView(String msg) {
        // getActivity() is null while the fragment is not attached, so call this only between
        // attach and detach.
        progress = LD_DialogUtil.ProgressDialog(getActivity(), msg);
    }

    protected void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}

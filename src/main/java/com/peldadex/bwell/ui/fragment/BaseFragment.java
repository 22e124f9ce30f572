/*
 * Base fragment that runs a fixed setup order for subclasses. onAttach stores the host activity,
 * builds a main-thread handler and sets TAG. onCreateView inflates the subclass layout, then calls
 * initView and setListener. onActivityCreated passes the fragment arguments to initData. Because
 * findViewById searches the root view, it only works once onCreateView has run.
 */
package com.peldadex.bwell.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.peldadex.bwell.ui.view.dialog.LoadingDialog;

import java.lang.ref.WeakReference;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onAttach to the runtime subclass's simple name, so it stays null until the fragment
     * is attached.
     */
    protected String TAG;
    protected Activity mActivity;
    protected View mRootView;
    public MyHandle myHandle;

    private LoadingDialog loadingDialog;

    /**
     * The dialog is built on the first call with the current activity and reused afterwards; the
     * tip is applied after show.
     */
    public void showLoadingDialog(String tip) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        loadingDialog.show();
        loadingDialog.setTip(tip);
    }

    /**
     * Does nothing if the dialog was never shown.
     */
    public void dissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * The runnable is silently dropped if this is called before onAttach, because the handler does
     * not exist yet.
     */
    public void post(Runnable r) {
        if (myHandle != null) {
            myHandle.post(r);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        // The handler is bound to the main looper, so posted runnables and messages run on the UI
        // thread.
        myHandle = new MyHandle(this);
        TAG = this.getClass().getSimpleName();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(setLayoutResouceId(), container, false);
        initView();
        setListener();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData(getArguments());
    }

    /**
     * 设置fragment像布局
     */
    protected abstract int setLayoutResouceId();

    protected void initView() {
    }

    protected void setListener() {
    }

    protected void initData(Bundle bundle) {
    }

    protected void handleMsg(Message msg) {
    }

    /**
     * This is an unchecked cast, so asking for the wrong view type fails at the caller. It returns
     * null before onCreateView.
     */
    protected <T extends View> T findViewById(int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    class MyHandle extends Handler {
        private WeakReference<Fragment> weakReference;

        MyHandle(Fragment mFraggment) {
            super(Looper.getMainLooper());
            weakReference = new WeakReference<>(mFraggment);
        }

        /**
         * Once the reference is cleared, handleMessage stops forwarding messages to handleMsg.
         */
        private void setWeakReference2Null() {
            if (weakReference != null) {
                weakReference.clear();
                weakReference = null;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages reach handleMsg only while the fragment is still referenced.
            if (weakReference != null && weakReference.get() != null) {
                handleMsg(msg);
            }
        }
    }


}

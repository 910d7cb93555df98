/*
 * Gives the same submit flow as PaikeFragment but closes the hosting activity once the upload
 * callback reports success. It overrides only the click handling. isBindPhone is repeated here
 * because the parent's copy is private.
 */
package com.raltetix.news.yangjiangrb.homenews.fragment;

import android.util.Log;
import android.view.View;

import com.raltetix.news.activity.UserLoginActivity;
import com.raltetix.news.application.BaseApp;
import com.raltetix.news.utils.NetWorkUtil;
import com.raltetix.news.utils.SPUtils;
import com.raltetix.news.utils.ToastUtils;
import com.raltetix.news.yangjiangrb.R;
import com.raltetix.news.yangjiangrb.mine.model.UserDataBean;
import com.alibaba.fastjson.JSON;

public class PaikeFragmentNew extends PaikeFragment {


    /**
     * Same check as in PaikeFragment: true only when the saved login's userinfo.mobile is non-null
     * and non-empty.
     */
    private boolean isBindPhone() {
        String str = (String) SPUtils.get(getContext(), "TB_login", "login");
        UserDataBean userDataBean = JSON.parseObject(str, UserDataBean.class);
        String mobile = userDataBean.userinfo.mobile;
        if (mobile != null && !mobile.equals(""))
            return true;

        return false;
    }
    /**
     * The validation order matches the parent: login, bound phone, text, network, attachment. Any
     * other view id goes to PaikeFragment.onClick, whose own default goes on up the chain.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tijiao:
                if (BaseApp.isLogin()) {
                    if (feedback_content == null) {
                        Log.d("bug", "feeback_content=null");
                        return;
                    }
                    if (!isBindPhone()) {
                        ToastUtils.showLong(context, getResources().getString(R.string.no_bindPhone));
                        return;
                    }
                    String str = "";
                    if (feedback_content.getText() != null)
                        str = feedback_content.getText().toString();
                    if (str == null || str.equals("")) {

                        ToastUtils.showShort(
                                context, getResources().getString(R.string.no_content));
                        return;
                    }
                    if (!NetWorkUtil.isNetworkAvailable(context)) {
                        ToastUtils.showShort(
                                context,
                                getResources().getString(R.string.no_net));
                        return;
                    }

                    // A video path alone is enough when no photos are selected.
                    if (selectedPhotos.size() == 0) {
                        if (filePath != null && !filePath.equals("")) {

                        } else {
                            ToastUtils.showShort(
                                    context,
                                    getResources().getString(R.string.no_attchment));
                            return;
                        }
                    }
                    tijiao.setEnabled(false);
                    publishBaoliao(new HttpCallBack() {
                        @Override
                        public void onFailure() {
                            tijiao.setEnabled(true);
                        }

                        @Override
                        public void onSuccess() {
                            // The parent's publishBaoliao calls onSuccess even when the server
                            // code is not "success". A rejected post therefore also closes the
                            // screen, after the failure toast.
                            tijiao.setEnabled(true);
                            // getActivity() returns null once the fragment is detached; the try
                            // block stops the resulting exception from crashing the callback.
                            try {
                                getActivity().finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } else {
                    // Without login, the login screen opens and nothing is sent.
                    int2Activity(getActivity(), UserLoginActivity.class);
                }
                break;
            default:
                super.onClick(v);
        }

    }

}

package com.neusoft.ruidao;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.ruidao.api.user.ChangePasswordApi;
import com.neusoft.ruidao.api.user.VerifyMobileApi;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.manager.LoadingView;
import com.neusoft.ruidao.net.HttpRequest;

import java.util.Timer;
import java.util.regex.Pattern;

/**
 * Resets a forgotten password: an SMS code is requested for the phone number (the button then
 * stays locked for a 90-tick countdown), and the phone, the code and the new password are posted to
 * ChangePasswordApi. The screen closes when the server accepts the reset.
 */
public class FindBackPWActivity extends Activity {

    private WindowManager windowManager = null;

    private FloatingWindowHelper loadingView = null;

    private LoadingView loadingDialog;

    private HttpRequest request;

    EditText phoneNumEdit;

    EditText verifyCodeEdit;

    EditText newPasswordEdit;

    TextView verifyCodeButton;

    TextView passwordStatusButton;

    boolean isPasswordVisible = false;

    int verifyCodeCountdown;

    Timer countdownTimer = null;

    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_back_pw_layout);
        AppState.pushActivity(this);
        windowManager = getWindowManager();
        loadingView = new FloatingWindowHelper();
        loadingDialog = new LoadingView(this, loadingView, getResources().getString(R.string.loading), true, false);
        handler = new FindBackPWHandler(this);
        phoneNumEdit = (EditText) findViewById(R.id.find_pw_phonenum_edittext);
        verifyCodeEdit = (EditText) findViewById(R.id.find_pw_verify_code_edittext);
        newPasswordEdit = (EditText) findViewById(R.id.find_pw_new_pw_edittext);
        // the same 8-character cap as on the register screen; the submit listener checks 4-8
        newPasswordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
        verifyCodeButton = (TextView) findViewById(R.id.find_pw_get_verify_code_btn);
        passwordStatusButton = (TextView) findViewById(R.id.find_pw_pwd_status_btn);
        verifyCodeButton.setOnClickListener(new FindBackPWGetCodeListener(this));
        passwordStatusButton.setOnClickListener(new FindBackPWToggleListener(this));
        findViewById(R.id.find_pw_confirm).setOnClickListener(new FindBackPWSubmitListener(this));
    }

    final void requestVerifyCode(String phone) {
        request = new HttpRequest();
        showLoading();
        request.post(VerifyMobileApi.getVerifyUrl(), VerifyMobileApi.buildVerifyParams(phone),
                new FindBackPWVerifyCallback(this));
    }

    final void resetPassword(String phone, String code, String password) {
        request = new HttpRequest();
        showLoading();
        request.post(ChangePasswordApi.getChangePasswordUrl(),
                ChangePasswordApi.buildChangePasswordParams(phone, code, password), new FindBackPWCallback(this));
    }

    /**
     * Disabling greys the button (the countdown writes its label); enabling also restores the
     * label.
     */
    final void setVerifyCodeButtonEnabled(boolean enabled) {
        verifyCodeButton.setEnabled(enabled);
        if (!enabled) {
            verifyCodeButton.setBackgroundColor(getResources().getColor(R.color.gray));
        } else {
            verifyCodeButton.setBackgroundColor(getResources().getColor(R.color.orange));
            verifyCodeButton.setText(getResources().getString(R.string.get_verify_code));
        }
    }

    /**
     * Result of every verify-code request, good or bad: shows the server's text.
     */
    final void onVerifyCodeReply(String msg) {
        dismissLoading();
        ToastUtil.showTextToast(this, msg);
    }

    /**
     * Result of every reset request, good or bad: shows the server's text.
     */
    final void onResetPasswordReply(String msg) {
        dismissLoading();
        ToastUtil.showTextToast(this, msg);
    }

    /**
     * ASCII letters, digits and @#$%&*_ only, as on the register screen; length is checked by the
     * caller.
     */
    static boolean isValidPassword(String password) {
        return Pattern.matches("^[A-Za-z0-9@#$%&*_]+$", password);
    }

    private void showLoading() {
        int offset = getResources().getDimensionPixelSize(R.dimen.waiting_view_y_offset);
        loadingView.show(windowManager, loadingDialog, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, 0, -offset);
        loadingView.show();
        loadingDialog.setHttpRequest(request);
        loadingDialog.setCanCancel(true);
        loadingDialog.start();
    }

    private void dismissLoading() {
        loadingView.hide();
        loadingDialog.stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.popActivity(this);
        if (request != null) {
            request.cancel();
        }
        if (loadingDialog != null) {
            loadingDialog.release();
            loadingDialog = null;
        }
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        verifyCodeButton = null;
        handler = null;
    }
}

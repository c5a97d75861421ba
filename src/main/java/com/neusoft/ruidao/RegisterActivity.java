/*
 * Runs the registration screen. initViews attaches listener classes that read this activity's
 * package-private fields and validate input before calling getVerifyCode or register. Parsed
 * replies return through GetVerifyCodeCallback and RegisterCallback, which hide the loading view
 * and toast a message. A Timer with CountdownTask and RegisterHandler counts countdownSeconds down
 * on the code button, and onDestroy cancels that timer and clears the references.
 */
package com.neusoft.ruidao;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.ruidao.api.user.RegisterApi;
import com.neusoft.ruidao.api.user.VerifyMobileApi;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.manager.LoadingView;
import com.neusoft.ruidao.net.HttpRequest;

import java.util.Timer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity {
    
    private WindowManager windowManager = null;
    
    private FloatingWindowHelper loadingView = null;
    
    private Button confirmButton;
    
    EditText phoneEdit;
    
    EditText pwEdit;
    
    EditText usernameEdit;
    
    EditText verifyCodeEdit;
    
    TextView pwdStatusBtn;
    
    TextView getVerifyCodeBtn;
    
    ImageView showPwdCheckbox;
    
    /**
     * Set by register() and handed to showLoading so the loading view holds the request in flight;
     * it is replaced on each registration attempt.
     */
    HttpRequest registerRequest;
    
    boolean pwdVisible = false;
    
    /**
     * The current countdown timer. GetVerifyCodeCallback cancels the old one before assigning a
     * new one, and onDestroy cancels it.
     */
    Timer countdownTimer = null;
    
    /**
     * Seconds left before a new code may be requested. GetVerifyCodeCallback sets it to 90 and
     * RegisterHandler decrements it once per tick.
     */
    int countdownSeconds;
    
    Handler handler;
    
    private LoadingView loadingDialog;
    
    private ImageView logoView;

    private void initViews() {
        windowManager = getWindowManager();
        loadingView = new FloatingWindowHelper();
        loadingDialog = new LoadingView(this, loadingView, getResources().getString(R.string.registering), true, false);
        // 实例化消息处理器
        handler = new RegisterHandler(this);

        usernameEdit = (EditText)findViewById(R.id.register_username_edittext);
        // Input is capped at 32 characters for the user name and 8 for the password, which matches
        // the 8-character maximum that RegisterClickListener enforces.
        usernameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(32) });
        pwEdit = (EditText)findViewById(R.id.register_pw_edittext);
        pwEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
        phoneEdit = (EditText)findViewById(R.id.register_phonenum_edittext);
        verifyCodeEdit = (EditText)findViewById(R.id.register_input_verify_code_edittext);
        pwdStatusBtn = (TextView)findViewById(R.id.pwd_status_btn);
        getVerifyCodeBtn = (TextView)findViewById(R.id.get_verify_code_btn);
        pwdStatusBtn.setOnClickListener(new PwdToggleListener(this));
        getVerifyCodeBtn.setOnClickListener(new GetVerifyCodeListener(this));
        showPwdCheckbox = (ImageView)findViewById(R.id.show_pwd_checkbox);
        showPwdCheckbox.setOnClickListener(new PwdCheckBoxListener(this));
        confirmButton = (Button)findViewById(R.id.register_confirm);
        confirmButton.setOnClickListener(new RegisterClickListener(this));
    }
    
    /**
     * Shows the floating loading view shifted up by waiting_view_y_offset pixels. It then attaches
     * the given request (null for a code request) and whether the user may cancel, and starts the
     * view.
     */
    final void showLoading(final HttpRequest request, final boolean isCanCancel) {
        int offset = this.getResources().getDimensionPixelSize(R.dimen.waiting_view_y_offset);
        loadingView.show(windowManager, loadingDialog, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 0, -offset);
        loadingView.show();
        loadingDialog.setHttpRequest(request);
        loadingDialog.setCanCancel(isCanCancel);
        loadingDialog.start();
    }
    
    /**
     * Builds the register POST and stores it in registerRequest before returning;
     * RegisterClickListener relies on this when it calls showLoading next.
     */
    final void register(String userName, String password, String phoneNum, String verifyCode) {
        this.registerRequest = new HttpRequest();
        this.registerRequest
            .post(RegisterApi.getRegisterUrl(), RegisterApi.buildRegisterParams(userName, password, phoneNum, verifyCode),
                new RegisterCallback(this));
    }
    
    /**
     * Disabling greys the button. Enabling turns it orange and restores the get-code label,
     * replacing the countdown text that RegisterHandler wrote.
     */
    final void setVerifyCodeEnabled(boolean enabled) {
        if (!enabled) {
            getVerifyCodeBtn.setEnabled(false);
            getVerifyCodeBtn.setBackgroundColor(getResources().getColor(R.color.gray));
        } else {
            getVerifyCodeBtn.setEnabled(true);
            getVerifyCodeBtn.setBackgroundColor(getResources().getColor(R.color.orange));
            getVerifyCodeBtn.setText(getResources().getString(R.string.get_verify_code));
        }
        
    }
    
    private void dismissLoading() {
        loadingView.hide();
        loadingDialog.stopTimer();
    }
    
    /**
     * The loading view is shown without a request and cannot be cancelled; GetVerifyCodeCallback
     * hides it when the reply or the failure arrives.
     */
    final void getVerifyCode(final String phoneNum) {
        showLoading(null, false);
        HttpRequest verifyMobileRequest = new HttpRequest();
        verifyMobileRequest.post(VerifyMobileApi.getVerifyUrl(),
            VerifyMobileApi.buildVerifyParams(phoneNum),
            new GetVerifyCodeCallback(this));
    }
    
    final void showErrorAndDismiss(final String error) {
        ToastUtil.showTextToast(this, error);
        dismissLoading();
    }
    
    /**
     * Accepts one or more letters, digits or the symbols @ # $ % & * _. An empty string does not
     * match, and "ab 12" fails because of the space.
     */
    static boolean isPwdValid(String registerPw) {
        boolean flag = false;
        String regex = "^[A-Za-z0-9@#$%&*_]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher match = pattern.matcher(registerPw);
        if (match.matches()) {
            flag = true;
        }
        return flag;
    }
    
    /**
     * Accepts letters, digits, CJK characters from U+4E00 to U+9FA5, dot, underscore and hyphen;
     * the hyphen is literal because it comes last in the class.
     */
    final boolean isUsernameValid(String userName) {
        boolean flag = false;
        String regex = "^[A-Za-z0-9\u4E00-\u9FA5._-]+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher match = pattern.matcher(userName);
        if (match.matches()) {
            flag = true;
        }
        return flag;
    }
    
    final void onRegisterFail(String text) {
        dismissLoading();
        ToastUtil.showTextToast(this, text);
    }
    
    final void onRegisterSuccess(String text) {
        dismissLoading();
        ToastUtil.showTextToast(this, text);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_layout);
        AppState.pushActivity(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.popActivity(this);
        usernameEdit = null;
        logoView = null;
        pwEdit = null;
        phoneEdit = null;
        verifyCodeEdit = null;
        pwdStatusBtn = null;
        getVerifyCodeBtn = null;
        showPwdCheckbox = null;
        confirmButton = null;
        if (loadingDialog != null) {
            loadingDialog.release();
            loadingDialog = null;
        }
        windowManager = null;
        loadingView = null;
        // Cancelling the timer and then clearing handler stops further countdown ticks;
        // CountdownTask checks for a null handler in case a tick is already running.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        handler = null;
    }
}

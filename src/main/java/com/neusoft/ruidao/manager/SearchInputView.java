/*
 * Popup view for entering the verification note of a friend request. The close button gets a
 * HideDialogClickListener, while this view handles submit itself: it reads the note, hides the
 * activity's popup and has the activity send the request to activity.userId.
 */
package com.neusoft.ruidao.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.neusoft.ruidao.filecache.ResourceIds;

/**
 * 加好友时输入验证信息的浮动窗口：关闭按钮隐藏窗口，发送按钮（本类是它的监听器）发出加好友请求
 */
public class SearchInputView extends LinearLayout implements View.OnClickListener {
    final PersonalCardActivity activity;

    /** 验证信息输入框 */
    private EditText inputView;

    public SearchInputView(Context context, PersonalCardActivity activity) {
        super(context);
        this.activity = activity;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(ResourceIds.getInstance().getPersonalCardMsgLayoutId(), this);

        // releaseViews nulls this field, so clearInput and onClick must not run after it.
        inputView = (EditText) findViewById(ResourceIds.getInstance().getEditTextId());
        findViewById(ResourceIds.getInstance().getCloseId()).setOnClickListener(new HideDialogClickListener(this));
        findViewById(ResourceIds.getInstance().getSubmitId()).setOnClickListener(this);
    }

    /**
     * 清空输入框
     */
    public void clearInput() {
        inputView.setText("");
    }

    /**
     * 释放控件引用
     */
    public void releaseViews() {
        inputView = null;
    }

    /**
     * 发送：先隐藏输入窗口，再向对方发出带验证信息的加好友请求
     */
    @Override
    public void onClick(View v) {
        // The note is read before the popup hides, and it is passed on even when empty.
        String note = inputView.getText().toString();
        activity.promptPopup.hide();
        activity.sendAddFriendRequest(activity.userId, note);
    }
}

/*
 * Popup that offers a PersonalCardActivity three choices: take a photo, pick a picture, or cancel.
 * initView inflates the layout named by ResourceIds and makes the window focusable. It then gives
 * this popup to each button's listener. The listeners reach the activity through the
 * package-private activity field and dismiss the popup afterwards.
 */
package com.neusoft.ruidao.manager;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;

import com.neusoft.ruidao.filecache.ResourceIds;

public class AvatarPopupWindow extends PopupWindow
{
    PersonalCardActivity activity;
    private Button cancelButton;
    private View contentView;
    private Button pickPhotoButton;
    private Button takePhotoButton;

    public AvatarPopupWindow(PersonalCardActivity paramPersonalCardActivity)
    {
        super(paramPersonalCardActivity);
        this.activity = paramPersonalCardActivity;
        initView();
    }

    private void initView()
    {
        // "layout_inflater" is the LayoutInflater service name. The three button ids below must
        // exist in this layout, or findViewById returns null and setOnClickListener throws.
        this.contentView = ((LayoutInflater)this.activity.getSystemService("layout_inflater")).inflate(ResourceIds.getInstance().getPictureSelectLayoutId(), null);
        setContentView(this.contentView);
        setWidth(-1);
        setHeight(-2);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(-2145183723));
        this.takePhotoButton = ((Button)this.contentView.findViewById(ResourceIds.getInstance().getPictureSelectCameraBtnId()));
        this.pickPhotoButton = ((Button)this.contentView.findViewById(ResourceIds.getInstance().getPictureSelectLocalBtnId()));
        this.cancelButton = ((Button)this.contentView.findViewById(ResourceIds.getInstance().getPictureSelectCancelBtnId()));
        this.takePhotoButton.setOnClickListener(new TakePhotoClickListener(this));
        this.pickPhotoButton.setOnClickListener(new PickPhotoClickListener(this));
        this.cancelButton.setOnClickListener(new CancelClickListener(this));
    }
}

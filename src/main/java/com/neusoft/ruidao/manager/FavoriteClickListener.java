/*
 * Opens the favorite-field editor from the personal card screen and waits for its result. Unlike
 * the name, gender and major listeners, it passes no current value to the editor.
 */
package com.neusoft.ruidao.manager;

import android.content.Intent;
import android.view.View;

import com.neusoft.ruidao.ui.PersonalCardModifyFavoriteActivity;

/**
 * 打开擅长领域修改页面；已选的领域由该页面向服务器读取
 */
class FavoriteClickListener implements View.OnClickListener {
    final PersonalCardActivity activity;

    FavoriteClickListener(PersonalCardActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The intent has no extras, so the editor's starting state comes only from what it loads
        // itself.
        Intent intent = new Intent(activity, PersonalCardModifyFavoriteActivity.class);
        // The result comes back to onActivityResult with request code 15.
        activity.startActivityForResult(intent, 15);
    }
}

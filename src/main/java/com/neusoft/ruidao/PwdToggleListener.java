/*
 * Toggles the register password field between masked and visible text. It also updates the status
 * button's color and label and the shared pwdVisible flag.
 */
package com.neusoft.ruidao;

import android.text.InputType;
import android.view.View;

class PwdToggleListener implements View.OnClickListener {
    final RegisterActivity activity;
    PwdToggleListener(RegisterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The selection start is saved before the input type changes and put back afterwards, so
        // the caret stays where the user left it.
        int pos = activity.pwEdit.getSelectionStart();
        if (activity.pwdVisible) {
            activity.pwdStatusBtn.setBackgroundColor(activity.getResources().getColor(R.color.orange));
            activity.pwdStatusBtn.setText(R.string.display);
            activity.pwEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.pwdVisible = false;
        } else {
            activity.pwdStatusBtn.setBackgroundColor(activity.getResources().getColor(R.color.babyblue));
            activity.pwdStatusBtn.setText(R.string.hide);
            activity.pwEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            activity.pwdVisible = true;
        }
        activity.pwEdit.setSelection(pos);
    }
}

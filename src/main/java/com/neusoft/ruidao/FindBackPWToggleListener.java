/*
 * Toggles whether the new-password field on the reset screen shows its text. It switches the
 * button's color and label to match and keeps isPasswordVisible in step.
 */
package com.neusoft.ruidao;

import android.text.InputType;
import android.view.View;

class FindBackPWToggleListener implements View.OnClickListener {
    final FindBackPWActivity activity;
    FindBackPWToggleListener(FindBackPWActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        // The caret position is saved because changing the input type can move the cursor; it is
        // restored at the end.
        int pos = activity.newPasswordEdit.getSelectionStart();
        if (activity.isPasswordVisible) {
            activity.passwordStatusButton.setBackgroundColor(activity.getResources().getColor(R.color.orange));
            activity.passwordStatusButton.setText(R.string.display);
            activity.newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            activity.isPasswordVisible = false;
        } else {
            activity.passwordStatusButton.setBackgroundColor(activity.getResources().getColor(R.color.babyblue));
            activity.passwordStatusButton.setText(R.string.hide);
            // The visible-password variation shows the characters while the field is still treated
            // as text.
            activity.newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            activity.isPasswordVisible = true;
        }
        activity.newPasswordEdit.setSelection(pos);
    }
}

/*
 * Checks the password-change form in ModifyPasswordActivity and, when every check passes, calls
 * changePassword with the stored old password and the new one. The typed old password must equal
 * the AES-decrypted value kept under "userPassword" in userInfoPrefs. The first check that fails
 * shows its toast and ends the click.
 */
package com.neusoft.ruidao.ui;

import android.view.View;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.crypto.AesCipher;
import com.neusoft.ruidao.filecache.ToastUtil;

/**
 * 修改密码监听类
 */
class ChangePasswordListener implements View.OnClickListener {
	final ModifyPasswordActivity owner;

	ChangePasswordListener(ModifyPasswordActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String strOldPasswd = this.owner.oldPwdEdit.getText().toString().trim();
		if (strOldPasswd.equals("")) {
			ToastUtil.showTextToast(
					this.owner.getApplicationContext(),
					this.owner.getResources().getString(R.string.old_pwd_required));
			return;
		}
		String userPwd = this.owner.userInfoPrefs.getString("userPassword", null);
		String decryptPwd = AesCipher.decrypt(userPwd);
		// The new-password checks run only when the typed old password equals the decrypted stored
		// one; otherwise the else branch shows new_pwd_error.
		if (decryptPwd.equals(strOldPasswd)) {
			String strPasswd = this.owner.newPwdEdit.getText().toString().trim();
			if (strPasswd.equals("")) {
				ToastUtil.showTextToast(
						this.owner.getApplicationContext(),
						this.owner.getResources().getString(R.string.new_pwd_required));
				return;
			}
			// A new password equal to the old one is rejected before the format and length checks.
			if (decryptPwd.equals(strPasswd)) {
				ToastUtil.showTextToast(
						this.owner.getApplicationContext(),
						this.owner.getResources().getString(R.string.pwd_same));
				return;
			}
			if (!ModifyPasswordActivity.isValidPassword(strPasswd)) {
				ToastUtil.showTextToast(
						this.owner.getApplicationContext(),
						this.owner.getResources().getString(R.string.pwd_format_invalid));
				return;
			}
			// Length is checked after isValidPassword and must be 4 to 8 inclusive. If the format
			// check passed, "abc" (3) or "abcdefghi" (9) fails here, while "abcd" passes.
			if (strPasswd.length() > 8 || strPasswd.length() < 4) {
				ToastUtil.showTextToast(
						this.owner.getApplicationContext(),
						this.owner.getResources().getString(R.string.pw_length_error));
				return;
			}
			// decryptPwd equals the typed old password at this point.
			this.owner.changePassword(decryptPwd, strPasswd);
		} else {
			ToastUtil.showTextToast(
					this.owner.getApplicationContext(),
					this.owner.getResources().getString(R.string.new_pwd_error));
		}
	}
}

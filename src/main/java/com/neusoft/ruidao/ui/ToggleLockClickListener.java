/*
 * Flips the message_wran setting when its image toggle is tapped: the view's Boolean tag holds the
 * current state, the icon swaps, and the inverted value is saved and passed to
 * AppState.setEnabled.
 */
package com.neusoft.ruidao.ui;

import android.view.View;
import android.widget.ImageView;

import com.neusoft.ruidao.R;
import com.neusoft.ruidao.manager.AppState;

class ToggleLockClickListener implements View.OnClickListener
{
	final SettingActivity	activity;

	ToggleLockClickListener(final SettingActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(final View v)
	{
		boolean enabled = (Boolean) v.getTag();
		ImageView iv = (ImageView) v;
		if (enabled)
		{
			iv.setImageResource(R.drawable.lock_down);
		}
		else
		{
			iv.setImageResource(R.drawable.lock_up);
		}
		activity.settings.edit().putBoolean("message_wran", !enabled).commit();
		v.setTag(!enabled);
		AppState.setEnabled(!enabled);
	}
}

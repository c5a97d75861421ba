/*
 * Flips the bind_phone_num setting when its image toggle is tapped, with the view's Boolean tag as
 * the current state; the icon swaps and the inverted value is saved and stored back in the tag.
 */
package com.neusoft.ruidao.ui;

import android.view.View;
import android.widget.ImageView;

import com.neusoft.ruidao.R;

class PhoneBindToggleListener implements View.OnClickListener
{
	final SettingActivity	activity;

	PhoneBindToggleListener(final SettingActivity activity)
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
		activity.settings.edit().putBoolean("bind_phone_num", !enabled).commit();
		v.setTag(!enabled);
	}
}

/*
 * Reacts to three broadcast actions for the chat screen: a closed IM connection is ignored, loss
 * of network stops IMService, and a portrait update flags the activity for a refresh.
 */
package com.neusoft.ruidao.contact;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dr.project.IM.IMService;

class ChatBroadcastReceiver extends BroadcastReceiver {
	final IMChatWindowActivity activity;

	ChatBroadcastReceiver(IMChatWindowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Closed-connection broadcasts end here with no effect.
		if (action.equals(IMService.CONNECTION_CLOSED_ACTION)) {
			return;
		}
		if (action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
			boolean noConnectivity = intent.getBooleanExtra(
					"noConnectivity", false);
			// Only an explicit noConnectivity extra of true stops the service; a missing extra
			// defaults to false.
			if (noConnectivity)
				context.stopService(new Intent(context,
						IMService.class));
		} else if (action.equals("portrait_update")) {
			// Only sets the activity's flag; no view is redrawn here.
			this.activity.needsRefresh = true;
		}
	}
}

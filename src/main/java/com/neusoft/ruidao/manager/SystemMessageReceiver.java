/*
 * Reacts to the "new_system_message" broadcast while SystemMessageActivity is registered, and
 * ignores other actions. It calls markAllNoticesRead and saves the notices in the background. It
 * then broadcasts the new unread total and a course update, and redraws the list.
 */
package com.neusoft.ruidao.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


class SystemMessageReceiver extends BroadcastReceiver
{
    final SystemMessageActivity activity;

    SystemMessageReceiver(SystemMessageActivity paramSystemMessageActivity)
    {
        this.activity = paramSystemMessageActivity;
    }

    @Override
    public void onReceive(Context paramContext, Intent paramIntent)
    {
        if (paramIntent.getAction().equals("new_system_message"))
        {
            AppState.markAllNoticesRead();
            new SaveSystemMessagesTask(this.activity).execute(new Void[0]);
            // The total is computed after marking notices read: countContacts returning 2, no
            // unread notices and 3 unread chats give an extra of 5.
            int i = AppState.countContacts() + AppState.countUnreadNotices() + AppState.countUnreadChats();
            Intent localIntent = new Intent("im_unread_msg_changed");
            localIntent.putExtra("im_tag_message_num", i);
            AppState.getContext().sendBroadcast(localIntent);
            Intent localIntent1 = new Intent();
            localIntent1.setAction("course_message_update");
            this.activity.sendBroadcast(localIntent1);
            this.activity.showMessages(AppState.getNotices());
        }
    }
}

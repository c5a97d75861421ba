/*
 * Binder callback contract that hands a registered listener a Chat plus a created flag.
 */
package com.dr.project.IM.service.aidl;

import android.os.IInterface;
import android.os.RemoteException;

public interface ChatEventListener extends IInterface {
	void onChatEvent(Chat chat, boolean created) throws RemoteException;
}

/*
 * Reduces a Smack Presence to its sender, a numeric status and the status text so it can be
 * parcelled to roster listeners. The public constructor maps the presence type and mode to the
 * status codes. The private constructor exists for CREATOR, which reads the three fields in the
 * order writeToParcel writes them.
 */
package com.dr.project.IM.service;

import android.os.Parcel;
import android.os.Parcelable;

import org.jivesoftware.smack.packet.Presence;

/**
 * The presence of a contact as it crosses the IM binders. status: 0 unavailable, 1 available,
 * 2 away, 3 extended away, 4 do not disturb, 5 free for chat.
 */
public class PresenceAdapter implements Parcelable {

	private String from;
	private int status;
	private String statusText;

	public PresenceAdapter(Presence presence) {
		from = presence.getFrom();
		statusText = presence.getStatus();
		// Any type other than available, for example unavailable, gives 0 whatever the mode is.
		if (presence.getType() != Presence.Type.available) {
			status = 0;
		} else if (presence.getMode() == null || presence.getMode() == Presence.Mode.available) {
			status = 1;
		} else if (presence.getMode() == Presence.Mode.away) {
			status = 2;
		} else if (presence.getMode() == Presence.Mode.xa) {
			status = 3;
		} else if (presence.getMode() == Presence.Mode.dnd) {
			status = 4;
		} else {
			// Any mode not matched above falls through to 5.
			status = 5;
		}
	}

	private PresenceAdapter() {
	}

	public String getFrom() {
		return from;
	}

	public int getStatus() {
		return status;
	}

	public String getStatusText() {
		return statusText;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(from);
		dest.writeInt(status);
		dest.writeString(statusText);
	}

	public static final Parcelable.Creator<PresenceAdapter> CREATOR = new Parcelable.Creator<PresenceAdapter>() {
		@Override
		public PresenceAdapter createFromParcel(Parcel in) {
			PresenceAdapter p = new PresenceAdapter();
			p.from = in.readString();
			p.status = in.readInt();
			p.statusText = in.readString();
			return p;
		}

		@Override
		public PresenceAdapter[] newArray(int size) {
			return new PresenceAdapter[size];
		}
	};
}

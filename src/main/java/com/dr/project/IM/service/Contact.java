package com.dr.project.IM.service;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.neusoft.ruidao.contact.widget.ContactListItem;
import com.neusoft.ruidao.contact.widget.SectionNameProvider;
import com.neusoft.ruidao.download.PinyinHelper;

import java.io.Serializable;
import java.util.Date;

/**
 * A friend (from the HTTP contact list) or a conversation entry. The jid is the bare address
 * "id@domain"; the id is its local part. Parcelable to cross the IM binders, Serializable for the
 * contact and conversation files.
 */
public class Contact implements Parcelable, Serializable, SectionNameProvider, ContactListItem {

	private static final long serialVersionUID = 1L;

	public String id;
	private String jid;
	public String name;
	public String displayName;
	/** Title of the conversation row. */
	public String dataName;
	/** "course_message" / "system_message" for the pseudo rows of the conversation list. */
	public String dataType;
	public String email;
	public String mobilePhone;
	public String lastModify;
	public String iconModified;
	public String iconName;
	public String portrait;
	public int gender;
	/** Unread messages of the conversation (badge). */
	public int recentCountInt;
	public int unreadCount;
	public Date latelySpeak;
	public Date lastMessageTime;
	public String lastMessage;
	private int status;
	private String statusText;

	public Contact() {
	}

	/** A pseudo row of the conversation list ("course_message", "system_message"). */
	public Contact(String id) {
		this(id, id);
	}

	public Contact(String id, String jid) {
		this.id = id;
		this.jid = jid;
		this.name = id;
	}

	/** Reads the uri getUri builds: "xmpp:" followed by the jid. */
	public Contact(Uri uri) {
		this.jid = uri.getSchemeSpecificPart();
		this.id = jid.split("@")[0];
		this.name = id;
	}

	public Uri getUri() {
		return Uri.parse("xmpp:" + jid);
	}

	public String getJid() {
		return jid;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	/** Sort key of the conversation list: the last activity, or the epoch when none. */
	public Date getUpdateTime() {
		return latelySpeak != null ? latelySpeak : new Date(0);
	}

	public void updateLastActive(Date date) {
		latelySpeak = date;
	}

	/** The pinyin of the name ("LISI" for 李四): the friend list groups and labels by its initial. */
	@Override
	public String getSectionName() {
		return PinyinHelper.toPinyinInitial(name);
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(jid);
		dest.writeString(name);
		dest.writeString(displayName);
		dest.writeString(dataName);
		dest.writeString(dataType);
		dest.writeString(email);
		dest.writeString(mobilePhone);
		dest.writeString(lastModify);
		dest.writeString(iconModified);
		dest.writeString(iconName);
		dest.writeString(portrait);
		dest.writeInt(gender);
		dest.writeInt(recentCountInt);
		dest.writeInt(unreadCount);
		dest.writeLong(latelySpeak != null ? latelySpeak.getTime() : -1L);
		dest.writeLong(lastMessageTime != null ? lastMessageTime.getTime() : -1L);
		dest.writeString(lastMessage);
		dest.writeInt(status);
		dest.writeString(statusText);
	}

	public static final Parcelable.Creator<Contact> CREATOR = new Parcelable.Creator<Contact>() {
		@Override
		public Contact createFromParcel(Parcel in) {
			Contact c = new Contact();
			c.id = in.readString();
			c.jid = in.readString();
			c.name = in.readString();
			c.displayName = in.readString();
			c.dataName = in.readString();
			c.dataType = in.readString();
			c.email = in.readString();
			c.mobilePhone = in.readString();
			c.lastModify = in.readString();
			c.iconModified = in.readString();
			c.iconName = in.readString();
			c.portrait = in.readString();
			c.gender = in.readInt();
			c.recentCountInt = in.readInt();
			c.unreadCount = in.readInt();
			long t = in.readLong();
			c.latelySpeak = t >= 0 ? new Date(t) : null;
			t = in.readLong();
			c.lastMessageTime = t >= 0 ? new Date(t) : null;
			c.lastMessage = in.readString();
			c.status = in.readInt();
			c.statusText = in.readString();
			return c;
		}

		@Override
		public Contact[] newArray(int size) {
			return new Contact[size];
		}
	};
}

/*
 * Holds one chat message and carries it between processes as a Parcelable and into history files
 * through Java serialization. The constructor fixes the recipient and type and stamps the current
 * time; sender, body, status and chat key are set afterwards through the setters. writeToParcel
 * and CREATOR.createFromParcel must keep the same field order: to, from, type, body, timestamp,
 * status, chatKey.
 */
package com.dr.project.IM.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;

/**
 * A chat message. Types: 200 chat, 400 error (failed), 500 information line. status is 0 when
 * sending failed. Serializable for the chat history files.
 */
public class Message implements Parcelable, Serializable {

	/**
	 * Java serialization compares this value when reading history, and a changed value makes older
	 * serialized messages fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	public static final int MSG_TYPE_CHAT = 200;
	public static final int MSG_TYPE_ERROR = 400;
	public static final int MSG_TYPE_INFO = 500;

	private String to;
	private String from;
	private int type;
	private String body;
	private Date timestamp;
	private int status;
	private String chatKey;

	public Message(String to, int type) {
		this.to = to;
		this.type = type;
		this.timestamp = new Date();
	}

	public String getTo() {
		return to;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public int getType() {
		return type;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public Date getTimestamp() {
		return timestamp;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getChatKey() {
		return chatKey;
	}

	public void setChatKey(String chatKey) {
		this.chatKey = chatKey;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(to);
		dest.writeString(from);
		dest.writeInt(type);
		dest.writeString(body);
		// The Date crosses as epoch milliseconds and is rebuilt with new Date(long) on the reading
		// side.
		dest.writeLong(timestamp.getTime());
		dest.writeInt(status);
		dest.writeString(chatKey);
	}

	public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
		@Override
		public Message createFromParcel(Parcel in) {
			// The constructor's type and fresh timestamp are both overwritten below by the values
			// read from the parcel, so only the recipient comes from this call.
			Message m = new Message(in.readString(), 0);
			m.from = in.readString();
			m.type = in.readInt();
			m.body = in.readString();
			m.timestamp = new Date(in.readLong());
			m.status = in.readInt();
			m.chatKey = in.readString();
			return m;
		}

		@Override
		public Message[] newArray(int size) {
			return new Message[size];
		}
	};
}

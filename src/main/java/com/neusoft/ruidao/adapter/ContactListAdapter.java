package com.neusoft.ruidao.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dr.project.IM.service.Contact;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.model.CourseMessage;
import com.neusoft.ruidao.model.Notice;
import com.neusoft.ruidao.util.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * View of contacts
 */
public class ContactListAdapter extends BaseAdapter {

	/**
	 * Holds real contacts sorted newest first, with the system and course pseudo contacts inserted
	 * at the front.
	 */
	private List contacts = new ArrayList();

	private ImageLoader avatarLoader;
	private LayoutInflater inflater = null;

	Context context;

	private View.OnLongClickListener longClickListener;

	/**
	 * A null users map yields an empty list; the pseudo contacts are still added when notice or
	 * courseMessage is non-null.
	 */
	public ContactListAdapter(Context context, Map users, Notice notice, CourseMessage courseMessage,
			ImageLoader avatarLoader, View.OnLongClickListener longClickListener) {

		this.context = context;
		inflater = LayoutInflater.from(context);
		this.avatarLoader = avatarLoader;
		this.longClickListener = longClickListener;
		if (users != null) {
			for (String userId : (Set<String>) users.keySet()) {
				contacts.add((Contact) users.get(userId));
			}
		}
		// Sorting runs before the pseudo contacts are inserted, so they stay at the front whatever
		// their update time.
		sortContacts();
		// pseudo contacts for course and system messages are pinned to the top
		if (courseMessage != null) {
			Contact cm = new Contact("course_message");
			cm.dataType = "course_message";
			cm.name = courseMessage.content;
			// The badge only checks for zero, so the exact count matters only as zero versus
			// non-zero.
			cm.recentCountInt = AppState.countUnreadChats();
			contacts.add(0, cm);
		}
		// Inserted after the course entry, so when both exist the system entry sits at index 0 and
		// the course entry at index 1.
		if (notice != null) {

			Contact sm = new Contact("system_message");
			sm.dataType = "system_message";
			sm.name = notice.content;
			sm.recentCountInt = AppState.countUnreadNotices();
			contacts.add(0, sm);
		}
	}

	/**
	 * Only called for a fresh row. The holder stored in the tag is what bindView and the click
	 * listeners read back.
	 */
	private View newItemView(int position) {

		final ContactHolder holder = new ContactHolder(this);

		View view = inflater.inflate(ResourceIds.getInstance()
				.getCommunionMessageItemLayoutId(), null);
		holder.container = (LinearLayout) view.findViewById(ResourceIds
				.getInstance().getImageLayoutId());
		holder.avatar = (ImageView) view.findViewById(ResourceIds.getInstance()
				.getImageId());
		holder.nameView = (TextView) view.findViewById(ResourceIds
				.getInstance().getTitleId());
		holder.unreadBadge = (ImageView) view.findViewById(ResourceIds
				.getInstance().getPromptId());
		holder.lastMessageView = (TextView) view.findViewById(ResourceIds
				.getInstance().getTimeId());
		holder.timeView = (TextView) view.findViewById(ResourceIds
				.getInstance().getMessageId());

		// Every row gets the same fixed height from the dimension resource, not the height the
		// layout would measure.
		Resources resources = context.getResources();
		int itemHeight = resources.getDimensionPixelSize(ResourceIds
				.getInstance().getCommunionMessageItemHeightId());
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
		view.setLayoutParams(params);
		holder.itemView = view;
		view.setTag(holder);
		return view;
	}

	private void sortContacts() {
		Collections.sort(contacts, new ContactTimeComparator(this));
	}

	/**
	 * Rows are recycled, so each branch resets avatar visibility, the badge and both listeners;
	 * otherwise a row could keep a previous row's state.
	 */
	private void bindView(View view, int position) {
		ContactHolder holder = (ContactHolder) view.getTag();

		Contact contact = (Contact) contacts.get(position);

		// Compared by reference. It only matches because the pseudo contacts are given these same
		// literals in this class.
		if (contact.dataType == "system_message") {
			holder.nameView.setText(ResourceIds.getInstance()
					.getSystemMessageStringId());
			holder.container.setBackgroundResource(ResourceIds.getInstance()
					.getSystemMessageIconDrawableId());
			holder.avatar.setVisibility(View.GONE);
			holder.timeView.setText(contact.name);
			if (contact.recentCountInt != 0) {
				holder.unreadBadge.setVisibility(View.VISIBLE);
			} else {
				holder.unreadBadge.setVisibility(View.GONE);
			}

			holder.itemView
					.setOnClickListener(new SystemMessageClickListener(this));
			// Clears a long-click listener a recycled contact row may still hold, so pseudo
			// entries ignore long presses.
			holder.itemView.setOnLongClickListener(null);
		} else if (contact.dataType == "course_message") {
			holder.nameView.setText(ResourceIds.getInstance()
					.getCourseMessageStringId());
			holder.container.setBackgroundResource(ResourceIds.getInstance()
					.getDefaultCourseIconId());
			holder.avatar.setVisibility(View.GONE);
			holder.timeView.setText(contact.name);
			if (contact.recentCountInt != 0) {
				holder.unreadBadge.setVisibility(View.VISIBLE);
			} else {
				holder.unreadBadge.setVisibility(View.GONE);
			}

			holder.itemView
					.setOnClickListener(new CourseMessageClickListener(this));
			holder.itemView.setOnLongClickListener(null);
		}

		else {
			// Only real contacts set holder.contact; getContactId, getContactLabel and
			// ContactClickListener read it.
			holder.contact = contact;
			holder.nameView.setText(contact.dataName);
			String lastSpeak = AppUtil
					.formatTimeLabel(
							contact.latelySpeak,
							context,
							ResourceIds.getInstance().getMonthLabelStringId(),
							ResourceIds.getInstance().getDayLabelStringId(),
							ResourceIds.getInstance().getTodayStringId(),
							ResourceIds.getInstance().getYesterdayStringId(),
							ResourceIds.getInstance()
									.getTheDayBeforeYesterdayStringId(),
							ResourceIds.getInstance().getLongAgoStringId(),
							ResourceIds.getInstance().getJustNowStringId());
			// The time label goes into lastMessageView, and the contact's name goes into timeView.
			holder.lastMessageView.setText(lastSpeak);
			holder.timeView.setText(contact.name);
			if (contact.recentCountInt != 0) {
				holder.unreadBadge.setVisibility(View.VISIBLE);
			} else {
				holder.unreadBadge.setVisibility(View.GONE);
			}
			holder.itemView.setOnClickListener(new ContactClickListener(this));
			holder.itemView.setOnLongClickListener(longClickListener);
			holder.avatar.setVisibility(View.VISIBLE);
			avatarLoader.displayImage(holder.avatar,
					StoragePaths.getContactPicturePath(contact));
		}
	}

	/**
	 * The view must be a row bound to a real contact, because pseudo rows never set
	 * holder.contact.
	 */
	public String getContactId(View view) {
		ContactHolder holder = (ContactHolder) view.getTag();
		return holder.contact.getId();
	}

	/**
	 * Update contact list
	 */
	public void refresh(Map users, Notice notice, CourseMessage course) {
		// A new list is built rather than cleared in place, using the same steps and order as the
		// constructor.
		contacts = new ArrayList();
		if (users != null) {
			for (String userID : (Set<String>) users.keySet()) {
				contacts.add((Contact) users.get(userID));
			}
		}
		sortContacts();
		if (course != null) {
			Contact cm = new Contact("course_message");
			cm.dataType = "course_message";
			cm.name = course.content;
			cm.recentCountInt = AppState.countUnreadChats();
			contacts.add(0, cm);
		}
		if (notice != null) {

			Contact sm = new Contact("system_message");
			sm.dataType = "system_message";
			sm.name = notice.content;
			sm.recentCountInt = AppState.countUnreadNotices();
			contacts.add(0, sm);
		}

		notifyDataSetChanged();
	}

	public String getContactLabel(View view) {
		ContactHolder holder = (ContactHolder) view.getTag();
		return holder.contact.getJid();
	}

	@Override
	public int getCount() {
		return this.contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return this.contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		if (rowView == null) {
			rowView = newItemView(position);
		}

		bindView(rowView, position);

		return rowView;
	}

}

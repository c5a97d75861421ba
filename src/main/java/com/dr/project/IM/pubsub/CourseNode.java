package com.dr.project.IM.pubsub;

import com.dr.project.IM.data.MessageStore;

import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.FormField;
import org.jivesoftware.smackx.pubsub.Item;
import org.jivesoftware.smackx.pubsub.LeafNode;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.jivesoftware.smackx.pubsub.Subscription;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The pubsub node of one course (node id = course id): publishing course messages and comments,
 * following (subscribing to) it, and reading its items newest first.
 */
public class CourseNode {

	private final LeafNode node;

	CourseNode(LeafNode node) {
		this.node = node;
	}

	/** The node's title (the course title the server gave it), or null. */
	public String getTitle() throws XMPPException {
		Form form = Form.getFormFrom(node.discoverInfo());
		FormField field = form == null ? null : form.getField("pubsub#title");
		Iterator<String> values = field == null ? null : field.getValues();
		return values != null && values.hasNext() ? values.next() : null;
	}

	/** Publishes the item and waits for the service to accept it. */
	public void publish(ChatItem item) throws XMPPException {
		node.send(item);
	}

	/** Whether the jid (the user's bare jid) is subscribed to the node. */
	public boolean isFocused(String jid) throws XMPPException {
		for (Subscription subscription : node.getSubscriptions()) {
			if (jid.equals(subscription.getJid())
					&& subscription.getState() == Subscription.State.subscribed) {
				return true;
			}
		}
		return false;
	}

	public void addFocus(String jid) throws XMPPException {
		node.subscribe(jid);
	}

	public void removeFocus(String jid) throws XMPPException {
		node.unsubscribe(jid);
	}

	/** The newest max items; store gets the total count. */
	public List<ChatItem> loadChatItems(int max, MessageStore store) throws XMPPException {
		List<ChatItem> items = loadAll(store);
		return new ArrayList<ChatItem>(items.subList(0, Math.min(max, items.size())));
	}

	/**
	 * The items older than the one with afterId, up to the max newest items in all (the page
	 * window); store gets the total count.
	 */
	public List<ChatItem> loadChatItems(String afterId, int max, MessageStore store)
			throws XMPPException {
		List<ChatItem> items = loadAll(store);
		int from = 0;
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).getId().equals(afterId)) {
				from = i + 1;
				break;
			}
		}
		int to = Math.min(max, items.size());
		if (from >= to) {
			return new ArrayList<ChatItem>();
		}
		return new ArrayList<ChatItem>(items.subList(from, to));
	}

	private List<ChatItem> loadAll(MessageStore store) throws XMPPException {
		List<Item> items = node.getItems();
		List<ChatItem> result = new ArrayList<ChatItem>();
		for (Item item : items) {
			if (item instanceof PayloadItem) {
				result.add(new ChatItem(item.getId(), ((PayloadItem<?>) item).getPayload()));
			}
		}
		Collections.sort(result, new Comparator<ChatItem>() {
			@Override
			public int compare(ChatItem a, ChatItem b) {
				return Long.compare(b.getTime(), a.getTime());
			}
		});
		store.setCount(result.size());
		return result;
	}
}

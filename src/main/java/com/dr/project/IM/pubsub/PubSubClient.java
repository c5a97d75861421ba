package com.dr.project.IM.pubsub;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.pubsub.AccessModel;
import org.jivesoftware.smackx.pubsub.ConfigureForm;
import org.jivesoftware.smackx.pubsub.FormType;
import org.jivesoftware.smackx.pubsub.LeafNode;
import org.jivesoftware.smackx.pubsub.PubSubManager;
import org.jivesoftware.smackx.pubsub.PublishModel;

/**
 * The pubsub service of the XMPP server ("pubsub." + domain), where each course has a node named by
 * its course id.
 */
public class PubSubClient {

	private final PubSubManager manager;

	public PubSubClient(Connection connection, String service) {
		manager = new PubSubManager(connection, service);
	}

	/**
	 * The node of the course. A missing node is created, open to every user for subscribing and
	 * publishing (the service must allow the user to create nodes, or have them created).
	 */
	public CourseNode findNode(String courseId) throws XMPPException {
		LeafNode node;
		try {
			node = (LeafNode) manager.getNode(courseId);
		} catch (XMPPException e) {
			if (e.getXMPPError() == null || !"item-not-found".equals(e.getXMPPError().getCondition())) {
				throw e;
			}
			ConfigureForm form = new ConfigureForm(FormType.submit);
			form.setAccessModel(AccessModel.open);
			form.setPublishModel(PublishModel.open);
			form.setDeliverPayloads(true);
			form.setPersistentItems(true);
			form.setMaxItems(256);
			node = (LeafNode) manager.createNode(courseId, form);
		}
		return new CourseNode(node);
	}
}

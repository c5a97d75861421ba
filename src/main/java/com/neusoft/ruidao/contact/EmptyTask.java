/*
 * Runnable with an empty run, posted when a chat is opened.
 */
package com.neusoft.ruidao.contact;

class EmptyTask implements Runnable {
	final ChatMessageListener owner;

	EmptyTask(ChatMessageListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
	}
}

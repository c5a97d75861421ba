package com.neusoft.ruidao.contact;

/** Appends a text item to the chat list and refreshes it. */
class PostMessageRunnable
  implements Runnable
{
  final ChatMessageListener owner;
  private final String text;
  
  PostMessageRunnable(ChatMessageListener chat, String text)
  {
     this.owner = chat;
    this.text = text;
  }
  
  @Override
  public void run()
  {
    // Empty sender names and status 1, the same shape buildItems gives type 500 messages.
    owner.activity.messages.add(new ChatItem(owner.activity, "", "", text, 1));
    owner.activity.adapter.notifyDataSetChanged();
  }
}

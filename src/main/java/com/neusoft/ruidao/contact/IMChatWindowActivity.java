/*
 * Shows a one-to-one chat with a single contact through a remote IM service and keeps each
 * conversation's history in a serialized file. onResume rebuilds the contact from the intent data
 * and binds the service, and onPause detaches the chat listeners and unbinds it. switchContact and
 * loadMessages connect the chat session and fill the shown list, either from the live session or
 * from the history file. sendText and saveMessage append to that file, readHistory reads it back,
 * and buildItems turns stored messages into list items, adding a time label after gaps of at least
 * 3 minutes. The messages list and the service fields are package-private and shared with the
 * listener and adapter objects created here.
 */
package com.neusoft.ruidao.contact;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dr.project.IM.IMService;
import com.dr.project.IM.service.Contact;
import com.dr.project.IM.service.IMServiceStub;
import com.dr.project.IM.service.Message;
import com.dr.project.IM.service.UserInfo;
import com.dr.project.IM.service.aidl.Chat;
import com.dr.project.IM.service.aidl.ChatEventListener;
import com.dr.project.IM.service.aidl.ChatListener;
import com.dr.project.IM.service.aidl.ChatManager;
import com.dr.project.IM.service.aidl.ContactSubscription;
import com.dr.project.IM.service.aidl.IMServiceProxy;
import com.neusoft.ruidao.filecache.NetworkListener;
import com.neusoft.ruidao.filecache.NetworkMonitor;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.manager.FloatingWindowHelper;
import com.neusoft.ruidao.manager.IMServiceManager;
import com.neusoft.ruidao.manager.Title;
import com.neusoft.ruidao.util.AppUtil;

import org.jivesoftware.smack.util.StringUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 聊天窗口
 *
 */
public class IMChatWindowActivity extends Activity implements TextView.OnEditorActionListener
{
  /**
   * This intent is static, so every instance shares it. onCreate replaces its component with
   * IMService through setClass before onResume binds with it.
   */
  private static final Intent serviceIntent = new Intent();

  private ChatMenuView popupContent;
  ImageLoader imageOptions;
  ContactSubscription subscription;
  Contact contact;
  private Title title;
  private ListView listView;
  EditText inputEdit;
  private ImageView iconView;
  Chat chatSession;
  ChatManager sessionManager;
  IMServiceProxy serviceProxy;
  boolean serviceBound;
  Handler handler = new Handler();
  /**
   * The field is final and is refilled in place with clear and addAll, so whatever holds this list
   * keeps seeing the current items.
   */
  final List<ChatItem> messages = new ArrayList<ChatItem>();
  final ChatListener messageListener = new ChatMessageListener(this);
  final ChatEventListener statusListener = new MessageStateListener(this);
  ChatMessageAdapter adapter = new ChatMessageAdapter(this);
  final ServiceConnection serviceConnection = new ChatServiceConnection(this);
  final PresenceListener serviceCallback = new PresenceListener(this);
  private UserInfo userInfo = null;
  private final int timeGapMinutes = 3;

  /** Whether new messages have arrived when inactive. */
  boolean needsRefresh = false;
  private WindowManager windowManager = null;
  FloatingWindowHelper popupHelper = null;
  View.OnLongClickListener longClickListener = new MessageLongClickListener(this);
  NetworkListener connectionListener = new ChatStateListener(this);
  private BroadcastReceiver receiver = new ChatBroadcastReceiver(this);

  static
  {
    serviceIntent.setComponent(new ComponentName("com.do.project.IM", "com.do.project.IM.IMService"));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    AppState.setContext(this);
    // The receiver is registered for portrait updates, closed IM connections and connectivity
    // changes, and onDestroy unregisters it, so the two calls must stay paired.
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("portrait_update");
    intentFilter.addAction(IMService.CONNECTION_CLOSED_ACTION);
    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    this.registerReceiver(receiver, intentFilter);
    serviceIntent.setClass(this, IMService.class);
    
    // In landscape the window pans rather than resizes when the soft keyboard opens.
    int orientation = getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE)
      getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    
    // onDestroy removes this listener before it nulls connectionListener.
    NetworkMonitor.addListener(connectionListener);
    
    // The layout must be set before initViews looks up the list, input and send views by id. The
    // image loader is built first because nothing else here depends on the views.
    setContentView(ResourceIds.getInstance().getImChatWindowLayoutId());
    initImageOptions();
    initViews();
  }
  
  
  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    AppState.popActivity(this);
    unregisterReceiver(receiver);
    title = null;
    contact = null;
    listView = null;
    inputEdit = null;
    iconView = null;
    NetworkMonitor.removeListener(connectionListener);
    connectionListener = null;
    if (imageOptions != null)
    {
      // The cache is flushed before it is closed, and the field is then nulled.
      imageOptions.flushCache();
      imageOptions.closeCache();
      imageOptions = null;
    }
    windowManager = null;
    popupHelper = null;
    popupContent = null;
  }
  

  @Override
  public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
  {
    // Only the send action from the input box is consumed by returning true. Any other action or
    // view returns false, so the default handling still runs.
    if (textView == inputEdit && actionId == EditorInfo.IME_ACTION_SEND)
    {
      sendText(inputEdit.getText().toString());
      return true;
    }
    return false;
  }
  
  @Override
  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // Replacing the stored intent lets onResume, which reads getIntent().getData(), open the
    // contact from the new intent instead of the first one.
    setIntent(intent);
  }
  
  @Override
  protected void onPause()
  {
    super.onPause();
    com.d.a.f.b("IMChatWindowActivity");
    com.d.a.f.a(this);
    // These steps undo what switchContact and loadMessages set up. If any remote call throws, the
    // rest of this block is skipped and the exception is ignored, so unbinding below still
    // happens.
    try
    {
      if (chatSession != null)
      {
        chatSession.setOnline(false);
        chatSession.unregisterListener(messageListener);
      }
      if (subscription != null) subscription.removeListener(serviceCallback);
      if (sessionManager != null)
        sessionManager.unregisterEventListener(statusListener);
      // The group added in loadMessages is removed only when the manager no longer holds a chat
      // for this contact.
      if (sessionManager != null && sessionManager.getChat(contact) == null)
        sessionManager.removeGroup(contact.getJid());
    }
    catch (RemoteException e)
    {
    }
    // serviceBound keeps bind and unbind paired, so onResume binds again after every pause.
    if (serviceBound)
    {
      unbindService(serviceConnection);
      serviceBound = false;
    }
    // These fields are nulled so that nothing uses them after unbinding. Code that needs them must
    // wait until they are set again after the next bind.
    serviceProxy = null;
    subscription = null;
    chatSession = null;
    sessionManager = null;
    // This pause is lifted again by setPaused(false) in onResume.
    imageOptions.setPaused(true);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState)
  {
    super.onRestoreInstanceState(savedInstanceState);
  }
  
  @Override
  protected void onResume()
  {
    
    super.onResume();
    com.d.a.f.a("IMChatWindowActivity");
    com.d.a.f.b(this);
    // The contact is rebuilt on every resume. Its id is the text before the first '@', so
    // "user1@host/res" gives "user1".
    contact = new Contact(getIntent().getData());
    String name = contact.getJid().split("@")[0];
    contact.setId(name);
    
    if (!serviceBound)
    {
      bindService(serviceIntent, serviceConnection, BIND_AUTO_CREATE);
      serviceBound = true;
    }
    imageOptions.setPaused(false);
    // Only the portrait is copied from a cached contact with the same id. When none is cached, the
    // contact keeps what the intent data gave it.
    Contact cached = AppState.getContact(name);
    if (cached != null) contact.portrait = cached.portrait;
    // This applies a refresh that was deferred while the activity was in the background.
    if (needsRefresh && adapter != null)
    {
      adapter.notifyDataSetChanged();
      needsRefresh = false;
    }
    
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
  }
  
  private void initImageOptions()
  {
    // Icons are sized to the personal card image size in both width and height.
    int iconSize = getResources().getDimensionPixelSize(ResourceIds.getInstance().getPersonalCardImageSizeId());
    // 0xA00000 is 10,485,760 (10 × 1024 × 1024) and is passed as the memory cache size.
    int cacheSize = 0xA00000;
    imageOptions = ImageLoader.create(this)
        .setCacheDir(StoragePaths.getUserStoragePath(this, "contact_icon", false))
        .setImageWidth(iconSize).setImageHeight(iconSize).setCacheOnDisk(true).setMemoryCacheSize(cacheSize).setFadeIn(true)
        .setLoadingImage(ResourceIds.getInstance().getDefaultPersonalImageId());
  }

  final void showPopup(String str, int id, boolean longClick)
  {
    // Both popupContent and popupHelper are created in initViews, so initViews must run before
    // this method. The menu is filled first and then shown at wrap-content size, with 0 and the
    // negated waiting-view offset passed as the last two arguments.
    popupContent.show(str, id, longClick);
    int offset = getResources().getDimensionPixelSize(
    		ResourceIds.getInstance().getWaitingViewYOffsetId());
    popupHelper.show(windowManager, popupContent,
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT, 0,
            -offset);
    popupHelper.show();
  }
  
  /** Removes message at the specified position. */
  void removeMessage(int position)
  {
    // This works on the stored history, not on the shown items. The file is read again, the entry
    // at position is removed, the shown list is rebuilt from what remains, and the file is
    // rewritten. position must be below the stored list's size, or List.remove throws.
    String dirPath = StoragePaths.getChatMessagePath(this);
    String fileName = parentPath(contact.getJid());
    File file = new File(dirPath, StringUtils.parseBareAddress(fileName));
    List<Message> messages = readHistory(file);
    messages.remove(position);
    List<ChatItem> items = buildItems(messages);
    this.messages.clear();
    this.messages.addAll(items);
    adapter.notifyDataSetChanged();
    AppUtil.saveObject(messages, file.getAbsolutePath());
  }
  
  /**
   * sessionManager must already be set. Any RemoteException propagates to the caller.
   */
  void switchContact(Contact contact) throws RemoteException
  {
   
    // The listener is detached from the previous chat before it is attached to the new contact's
    // chat, so one chat never feeds two contacts' screens.
    if (chatSession != null)
    {
      chatSession.setOnline(false);
      chatSession.unregisterListener(messageListener);
    }
    chatSession = sessionManager.getChat(contact);
    if (chatSession != null)
    {
      chatSession.setOnline(true);
      chatSession.registerListener(messageListener);
      chatSession.registerTypingListener(messageListener);
      sessionManager.unregisterChat(chatSession);
    }
    
    // The contact cached in AppState under the given id is preferred, which keeps its cached
    // details. The passed object is used only when no contact is cached.
    this.contact = AppState.getContact(contact.getId());
    if (this.contact == null) this.contact = contact;
    final String name = this.contact.getJid().split("@")[0];
    this.contact.setId(name);
    final String display_name = contact.getDisplayName();
    // The passed display name overrides the cached one unless it is the empty string. A null name
    // is also copied, because only "" is tested.
    if (!"".equals(display_name)) this.contact.setDisplayName(display_name);
    IMServiceManager.getInstance().markRead(contact);
    // loadMessages fills the list and adds the contact's group, which onPause may remove again.
    loadMessages();
  }

  void sendText(String text)
  {
    // A contact missing from AppState is treated as no longer a friend: a toast is shown and
    // nothing is sent or saved. Empty text does nothing, but whitespace-only text is still sent.
    if (AppState.getContact(contact.getId()) == null)
    {
      ToastUtil.showResToast(this, ResourceIds.getInstance().getNotFriendAnyMoreStringId());
    }
    else if (!"".equals(text))
    {
      Message message = new Message(contact.getJid(), Message.MSG_TYPE_CHAT);
      message.setBody(text);
      int status = 0;
      try
      {
        // A chat is opened on the first send when none exists yet.
        if (chatSession == null)
        {
          chatSession = sessionManager.openChat(contact, messageListener);
          chatSession.setOnline(true);
        }
        status = chatSession.sendMessage(message);
      }
      catch (Exception e)
      {
        // Sending failed; the message keeps status 0.
      }
      // status stays 0 when opening the chat or sending throws. The message is still saved and
      // listed with that status.
      message.setStatus(status);
      // The bare jid is passed as the chat key. saveMessage itself chooses the file from the
      // message's sender or recipient.
      saveMessage(this, message, StringUtils.parseBareAddress(parentPath(contact.getJid())));
      contact.updateLastActive(message.getTimestamp());
      contact.lastMessageTime = message.getTimestamp();
      contact.lastMessage = text;
      IMServiceManager.getInstance().updateContact(contact, message.getTimestamp(), false);
      ChatItem lastItem;
      // The time label follows the same rule as buildItems, using integer minutes. A last item at
      // 10:00:00 and now at 10:02:59 gives 179,000 / 60000 = 2, so no label; at 10:03:00 the
      // result is 3 and the time is shown. With no earlier item, the constructor without the flag
      // is used.
      if (messages.size() != 0)
        lastItem = messages.get(messages.size() - 1);
      else
        lastItem = null;
      if (lastItem != null)
      {
        Date now = new Date();
        // Show the send time when at least 3 minutes passed since the last item.
        boolean showTime = (now.getTime() - lastItem.getTime().getTime()) / 60000L >= 3L;
        messages.add(new ChatItem(this, "", "", text, status, now, showTime));
      }
      else
      {
        messages.add(new ChatItem(this, "", "", text, status, new Date()));
      }
      adapter.notifyDataSetChanged();
      // The list scrolls to the new last item and the input is cleared.
      listView.setSelection(messages.size() - 1);
      inputEdit.setText(null);
    }
  }
  
  private void initViews()
  {
    // This method must run after setContentView. It creates the popup objects that showPopup and
    // dismissPopup rely on.
    windowManager = getWindowManager();
    
    popupHelper = new FloatingWindowHelper();
    popupContent = new ChatMenuView(this, this);
    
    initTitle();
    listView = (ListView) findViewById(ResourceIds.getInstance().getImChatMessagesListId());   
    listView.setAdapter(adapter);
    inputEdit = (EditText) findViewById(ResourceIds.getInstance().getImChatInputId());
    inputEdit.setOnEditorActionListener(this);
    inputEdit.requestFocus();
    iconView = (ImageView) findViewById(ResourceIds.getInstance().getImChatSendBtnId());
    iconView.setOnClickListener(new SendClickListener2(this));
    
  }
  
  private void initTitle()
  {
    title = (Title) findViewById(ResourceIds.getInstance().getImChatWindowTitleViewId());
    // The title comes from the "title" extra, which is null if the intent lacks it.
    title.setTitle(getIntent().getStringExtra("title"));
  }
  
  final String parentPath(String str)
  {
    // Only the part after the last '/' is removed: "user1@host/res" becomes "user1@host" and
    // "a/b/c" becomes "a/b". A string without '/' is returned unchanged. str must not be null.
    if (str.contains("/"))
    {
      // If there be a '/' in the jid,
      // then strip the part after the last '/'.
      int index = str.lastIndexOf("/");
      return str.substring(0, index);
    }
    return str;
  }
  
  private void loadMessages() throws RemoteException
  {
    messages.clear();
    // When a chat session already exists, its own message list is shown. Otherwise a chat is
    // opened and set online, the user info is fetched from the service, and the history file is
    // shown. The second path also needs serviceProxy to be set.
    if (chatSession != null)
    {
      List<ChatItem> items = buildItems(chatSession.getMessages());
      messages.addAll(items);
      adapter.notifyDataSetChanged();
    }
    else
    {
      chatSession = sessionManager.openChat(contact,
            messageListener);
        chatSession.setOnline(true);
        userInfo = ((IMServiceStub) serviceProxy.getService())
            .getUserInfo();
        String dirPath = StoragePaths
            .getChatMessagePath(AppState.getContext());
        String fileName = parentPath(contact.getJid());

    	 // Same file key as sendText and removeMessage: the bare jid passed through StringUtils.parseBareAddress.
    	 File file = new File(dirPath, StringUtils.parseBareAddress(fileName));
        
        List<Message> messages1 = readHistory(file);
        List<ChatItem> items = buildItems(messages1);
        messages.addAll(items);
        adapter.notifyDataSetChanged();
    }
    // The group is added on both paths.
    sessionManager.addGroup(contact.getJid());
  }
  
  final void dismissPopup()
  {
    popupHelper.hide();
  }
  
  /**
   * Reads the serialized message list from the given file.
   *
   * @param file
   *          历史记录的文件
   * @return history, or an empty list if it cannot be read
   */
  public static List readHistory(File file)
  {
    FileInputStream fi = null;
    ObjectInputStream in = null;
    List<Message> history = new LinkedList<Message>();
    
    // On success the object read is cast to List without checking the element types. A missing,
    // empty or corrupt file, or an unknown class, prints the stack trace and returns the new empty
    // LinkedList, which callers may add to or remove from. A close on a stream that never opened
    // throws, and that exception is caught here.
    try
    {
      fi = new FileInputStream(file);
      in = new ObjectInputStream(fi);
      return (List) in.readObject();
    }
    catch (FileNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
    }
    finally
    {
      try
      {
        fi.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      try
      {
        in.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    return history;
  }
  
  /**
   * Builds the list items for cached messages.
   */
  List<ChatItem> buildItems(List<Message> messages) {
  	// Items are built in stored order. Error messages always get no time flag and reset the
  	// comparison, so the next chat item is built without a flag. Info messages get status 1 and
  	// become the comparison base. Chat messages with a null body are skipped and leave lastItem
  	// unchanged, and any other type is dropped. For example, chats at 10:00 and 10:05 show a time
  	// on the second one, since 5 ≥ 3.
  	List<ChatItem> newMessages = new ArrayList<ChatItem>(messages.size());
  	String fromName = contact.getName();
  	ChatItem lastItem = null;
  	for (Message msg : messages) {
  		String from = StringUtils.parseBareAddress(msg.getFrom());
  		if (msg.getType() == Message.MSG_TYPE_ERROR) {
  			ChatItem item = new ChatItem(this, from, fromName, msg.getBody(), 0, msg.getTimestamp());
  			newMessages.add(item);
  			lastItem = null;  // Failed messages reset the sending-comparison.
  		} else if (msg.getType() == Message.MSG_TYPE_INFO) {
  			lastItem = new ChatItem(this, "", "", msg.getBody(), 1);
  			newMessages.add(lastItem);
  		} else if (msg.getType() == Message.MSG_TYPE_CHAT) {
  			String to;
  			// A chat item without a sender gets empty from and to. Otherwise to is the current
  			// contact's name.
  			if (from == null) {
  				from = "";
  				to = "";
  			} else {
  				to = fromName;
  			}
  			if (msg.getBody() != null) {
  				if (lastItem == null) {
  					lastItem = new ChatItem(this, from, to, msg.getBody(), msg.getStatus(), msg.getTimestamp());
  				} else {
  					long gap = msg.getTimestamp().getTime() - lastItem.getTime().getTime();  // The send gap.
  					boolean showTime = gap / 60000L >= 3L;  // 3 min.
  					lastItem = new ChatItem(this, from, to, msg.getBody(), msg.getStatus(), msg.getTimestamp(), showTime);
  				}
  				newMessages.add(lastItem);
  			}
  		}
  	}
  	return newMessages;
  }
  
  /**
   * Save the message array list into cache file.
   *
   * @param context
   *          any context of the app
   * @param message
   *          the send or received message
   * @param name
   *          the chat key stored with the message
   */
  public static synchronized void saveMessage(Context context, Message message, String name)
  {
    // The method is synchronized on the class, so two saves in this process cannot interleave
    // their read-modify-write of a file.
    FileOutputStream fo = null;
    ObjectOutputStream out = null;
    List<Message> p = new ArrayList<Message>();
    // Have a check if the message file exists or not.
    // If not exists, need to creat a file.
    String dirPath = StoragePaths.getChatMessagePath(context);
    File fileobj = new File(dirPath);
    File file = null;
    // When the sender is set and not empty, the file is named after the sender's bare jid and the
    // sender replaces name as the chat key. Otherwise the recipient's bare jid names the file and
    // name is kept.
    if (message.getFrom() != null
        && !message.getFrom().equals(""))
    {
      file = new File(fileobj, StringUtils.parseBareAddress(message.getFrom()));
      name = message.getFrom();
    }
    else file = new File(fileobj, StringUtils.parseBareAddress(message.getTo()));
    fileobj.mkdirs();
    // When the path is not an existing regular file, it is deleted and an empty file is created.
    // readHistory returns an empty list for that empty file.
    if ((!file.exists()) || (!file.isFile()))
    {
      try
      {
        file.delete();
        file.createNewFile();
      }
      catch (IOException e)
      {
        e.printStackTrace();
      }
    }
    // message file exists. Proceed with the saving operation.
    List<Message> msgList = readHistory(file);
    // Keep at most 200 messages: drop the oldest before adding.
    if (msgList.size() == 200) msgList.remove(0);
    // The list holds at most 200 messages: at exactly 200, the oldest is removed, giving 199, and
    // the add brings it back to 200. The whole list is then rewritten to the file.
    try
    {
      message.setChatKey(name);
      msgList.add(message);
      fo = new FileOutputStream(file);
      out = new ObjectOutputStream(fo);
      out.writeObject(msgList);
    }
    catch (Exception e)
    {
    }
    finally
    {
      try
      {
        out.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      try
      {
        fo.close();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    
  }
 }

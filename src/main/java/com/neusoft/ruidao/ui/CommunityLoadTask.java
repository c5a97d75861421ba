/*
 * Loads comment messages for the course detail fragment in the background and publishes them to
 * its comment adapter. "refresh" resets paging and reloads from the start; "load_more" advances
 * the page and loads items after the last loaded comment. Each chat item's content is parsed as
 * XML whose item tag holds JSON, and fields from both are copied into a CourseMessage added to the
 * host's comments. onPostExecute ends the matching pull or footer animation and clears the loading
 * flag, even when loading failed.
 */
package com.neusoft.ruidao.ui;

import android.os.AsyncTask;

import com.dr.project.IM.pubsub.ChatItem;
import com.dr.project.IM.data.MessageStore;
import com.neusoft.ruidao.manager.XmlTagParser;
import com.neusoft.ruidao.model.CourseMessage;
import com.neusoft.ruidao.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 加载评论列表异步类
 */
class CommunityLoadTask extends AsyncTask<String,Void,Boolean> {
    final CourseDetailEvaluatingFragment host;
    String mode = "";


    CommunityLoadTask(CourseDetailEvaluatingFragment host) {
        this.host = host;
    }


    @Override
    protected Boolean doInBackground(String... params) {
        mode = params[0];
        // Any other mode leaves page unchanged, and the fetch below then takes the load-more path.
        if(mode.equals("refresh")){
            host.page = 1;
            host.totalCount = 0;

        }else if(mode.equals("load_more")){
            host.page += 1;
        }
        try {
            MessageStore ms = MessageStore.getInstance();
            List<ChatItem> list;
            if (mode.equals("refresh")) {
                // On refresh page is 1, so at most 30 items are requested.
                list = host.focusManager.loadChatItems(host.page * 30, ms);
                // totalCount is read from the store only after the load call.
                host.totalCount = ms.getCount();

                // Each refresh creates a fresh comments list; a count of zero or less returns it
                // empty as a success.
                host.comments = new ArrayList<CourseMessage>();
                if (host.totalCount <= 0) {
                    return true;
                }
            } else {
                // Load-more needs at least one loaded comment, because the last one's id is the
                // anchor; the limit is page times 30, e.g. 60 on the second page.
                list = host.focusManager.loadChatItems(host.comments.get(host.comments.size() - 1).id, host.page * 30, ms);
            }

            for (int i = 0; i < list.size(); i++) {
                String msgs = list.get(i).getContent();
                XmlTagParser parser = new XmlTagParser(msgs);
                String item = parser.getTagContent("item");
                // A missing JSON key or malformed content throws, which ends the whole load with
                // false; items added before the failure stay in comments.
                JSONObject jsonobj = new JSONObject(item);

                CourseMessage msg = new CourseMessage();
                msg.id = parser.getAttribute("id");
                // publishedDate must have at least 10 characters, and only its first 10 are kept.
                msg.publishedDate = parser.getAttribute("publishedDate").substring(0, 10);
                msg.type = jsonobj.getString("type");
                msg.fromId = jsonobj.getString("from_id");
                msg.fromName = jsonobj.getString("from_name");
                msg.toId = jsonobj.getString("to_id");
                msg.toName = jsonobj.getString("to_name");
                msg.body = jsonobj.getString("body");

                host.comments.add(msg);
            }
            return true;

        } catch (Exception ex) {
            LogUtil.logError("get community info error : " + ex.toString());
            return false;
        }
    }


    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        try {
            if(mode.equals("load_more")){
                host.commentList.hideFooter();
                host.isLoadingMore = false;
            }else{
                host.commentList.onRefreshComplete();
                host.isLoading = false;
            }
            // On failure the list stops its animation but keeps the messages it already shows.
            if(result){
                host.commentAdapter.setMessages(host.comments);
            }
        }catch (Exception e){
        }

    }
}

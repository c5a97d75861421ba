/*
 * Uploads a local course file in resumable chunks on a TaskExecutor pool thread, reporting status
 * to the CourseItem registered in CourseCache under the entity's taskId. execute calls doUpload,
 * which first checks the file, then asks the server for the resume position through
 * queryUploadPosition, refreshing the token once if the server reports it expired. It then loops,
 * opening one connection per request and sending bytes from the shared position until it reaches
 * the file size. Progress goes to the page's activity UI thread. The final status code is sent as
 * a handler Message. The cancelled flag is the only state shared across threads.
 */
package com.neusoft.ruidao.makecourse.upload;

import android.os.Message;

import com.neusoft.ruidao.makecourse.common.CourseCache;
import com.neusoft.ruidao.makecourse.main.CourseItem;
import com.neusoft.ruidao.makecourse.util.LogUtil;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.net.RequestParams;
import com.neusoft.ruidao.api.user.LoginApi;
import com.neusoft.ruidao.net.parser.ResponseParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;
import org.json.JSONTokener;

public class FileUploader implements ExecutableTask {

	/**
	 * Written by cancel from another thread and read inside the upload loop; volatile makes the
	 * write visible without locking.
	 */
	private volatile boolean cancelled = false;
	/**
	 * Byte offset of the next byte to send; it advances only as buffers are written on resumed
	 * passes.
	 */
	private long position ;
	private long totalSize ;
	private RandomAccessFile file = null;

	ApiRequest task;

	/**
	 * 构造函数
	 */
	public FileUploader(ApiRequest task){
		this.task = task;
	}

	//获取上传起始位置
	private int queryUploadPosition(String baseUrl){
		// Sends a GET with the file's metadata headers to learn where to resume. It returns
		// UPLOAD_COMPLETE when the server answers success, meaning the query succeeded and not
		// that the upload is done. Otherwise it returns INVALID_TOKEN or UPLOAD_FAILED.
		URLConnection conn = null;
		try{
			if(isHttps(baseUrl)){
				URL url = new URL(baseUrl);
				conn = (HttpsURLConnection)url.openConnection();
				((HttpsURLConnection)conn).setRequestMethod("GET");
			}
			else{
				URL url = new URL(baseUrl);
				conn = (HttpURLConnection)url.openConnection();
				((HttpURLConnection)conn).setRequestMethod("GET");
			}
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);

			conn.setRequestProperty("Authorization", "Bearer " + task.token);
			conn.setRequestProperty("File-Name", URLEncoder.encode(this.task.entity.title.trim(), "utf-8"));
			conn.setRequestProperty("File-Size", String.valueOf(this.task.entity.fileSize));
			conn.setRequestProperty("Res-Id", this.task.entity.courseId);
			conn.setRequestProperty("File-Md5",URLEncoder.encode(this.task.entity.md5, "utf-8"));
			conn.setRequestProperty("Content-Type", "application/octet-stream");

			conn.connect();
			// If reading the status throws, it is read once more; a second failure goes to the
			// outer catch and yields UPLOAD_FAILED.
			int code = 0;
			try{
				if(isHttps(baseUrl)){
					code = ((HttpsURLConnection)conn).getResponseCode();
				}
				else{
					code = ((HttpURLConnection)conn).getResponseCode();
				}
			}
			catch(Exception ex){
				if(isHttps(baseUrl)){
					code = ((HttpsURLConnection)conn).getResponseCode();
				}
				else{
					code = ((HttpURLConnection)conn).getResponseCode();
				}
			}
			// On 401 only the first comma-separated part of WWW-Authenticate is checked. If the
			// header is missing, or the token refresh fails, control falls through to
			// getInputStream, which HttpURLConnection throws on for error statuses, so the result
			// is UPLOAD_FAILED.
			if(code == 401){
				String key = null;
				for (String key2: conn.getHeaderFields().keySet()) {
					if (key2 != null && key2.equals("WWW-Authenticate")) {
						key = key2;
						break;
					}
				}
				if (key != null) {
					String authHeader = conn.getHeaderField(key).split(",")[0];
					if (authHeader.contains("invalid_token")) {
						return INVALID_TOKEN;
					} else if (authHeader.contains("expired_token")){
						// Logs in again with the stored user name and password. On success it
						// takes the fresh token from AppState and repeats the whole query
						// recursively.
						HttpEntityEnclosingRequestBase ret = attachEntity(new HttpPost(LoginApi.getAccessTokenUrl()),
								buildEntity(LoginApi.buildLoginParams(AppState.getUserInfo().userName, AppState.getUserInfo().password)));
						HttpResponse response = new HttpRequest().getHttpClient().execute(ret,new HttpRequest().getHttpContext());
						String result1 = (String) new ResponseParser().
						parse(response.getEntity(),null ,"utf-8");
						boolean ret1 = LoginApi.login(result1, AppState.getUserInfo().password);
						if (ret1) {
							// 再次执行一次
							task.token = AppState.getUserInfo().token;
							return queryUploadPosition(baseUrl);
						}
					}
				}
			}
			// 读取返回的数据
			InputStream input = conn.getInputStream();
			StringBuilder sb1 = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(input));
			char[] buffer = new char[4096];
			int len = 0;
			do {
				len = br.read(buffer, 0, buffer.length);
				if(len > 0)
				{
					sb1.append(new String(buffer,0,len));
				}
			} while (len != -1);
			// The body must be a JSON object whose "success" string parses as true. Its "result"
			// then overwrites the entity's courseId, md5 and position, and the task is cached
			// again so a later run resumes from the server's offset.
			JSONObject equipJson = (JSONObject) new JSONTokener(sb1.toString()).nextValue();
			String success = equipJson.getString("success");
			if (Boolean.parseBoolean(success.trim())) {
				JSONObject resultJson = equipJson.getJSONObject("result");
				task.entity.courseId = resultJson.getString("id");
				task.entity.md5 = resultJson.getString("md5");
				task.entity.position = resultJson.getLong("position");
				CourseCache.putCourse(task);
				return UPLOAD_COMPLETE;
			}
			return UPLOAD_FAILED;
		}
		catch (Exception e) {
			LogUtil.log("Upload exception : " + e.toString());
			return UPLOAD_FAILED;
		}
		finally {
			// The connection is cast by the scheme of baseUrl, the same test used when it was
			// opened.
			if(conn != null){
				if(isHttps(baseUrl)){
					((HttpsURLConnection)conn).disconnect();
				}
				else{
					((HttpURLConnection)conn).disconnect();
				}
			}
		}
	}

	/**
	 * HTTP体构建
	 */
	private HttpEntity buildEntity(RequestParams params){

		if(null != params){
			return params.toEntity();
		}
		else{
			return null;
		}
	}

	/***
	 * HTTP实体设置
	 */
	private HttpEntityEnclosingRequestBase attachEntity(HttpEntityEnclosingRequestBase request, HttpEntity entity) {

		if(null != entity){
			request.setEntity(entity);
		}
		return request;
	}

	//发送操作状态
	private void sendStatus(int msgCode){
		// Status goes only to the page registered for this taskId; if there is no page or handler,
		// the message is dropped.
		CourseItem page = CourseCache.getEntry(this.task.entity.taskId);
		if(page != null && page.handler != null ){
			Message msg = new Message();
			msg.what = msgCode;
			msg.obj = this.task.entity;
			// 发送操作
			page.handler.sendMessage(msg);
		}
	}

	void sendStatusWithArg(int msgCode,int arg1){
		CourseItem page = CourseCache.getEntry(this.task.entity.taskId);
		if(page != null && page.handler != null ){
			Message msg = new Message();
			msg.what = msgCode;
			msg.obj = this.task.entity;
			msg.arg1 = arg1;
			// 发送操作
			page.handler.sendMessage(msg);
		}
	}

	/**
	 * Runs UploadProgressTask on the page activity's UI thread, only when a progress listener is
	 * set. Any exception, such as a null activity, is swallowed.
	 */
	private void postProgress(long position, long totalSize) {
		try {
			CourseItem page = CourseCache.getEntry(this.task.entity.taskId);
			if(page != null)
			{
				if (page.progressListener == null) {
					return;
				}
				// 实质执行更新进度的方法
				page.activity.runOnUiThread(new UploadProgressTask(this, page, position, totalSize));
			}
		}
		catch(Exception ex){

		}
	}

	/**
	 * Same route as postProgress but through ProgressUpdater, which also receives the ratio;
	 * doUpload always passes 1.0.
	 */
	private void postProgressRatio(long position, long totalSize, double ratio) {
		try {
			CourseItem page = CourseCache.getEntry(this.task.entity.taskId);
			if(page != null)
			{
				if (page.progressListener == null) {
					return;
				}
				// 实质执行更新进度的方法
				page.activity.runOnUiThread(new ProgressUpdater(this, page, position, totalSize, ratio));
			}
		}
		catch(Exception ex){

		}
	}

	private boolean isHttps(String baseUrl){
		return baseUrl.startsWith("https:");
	}

	/***
	 * 执行线程池任务
	 */
	@Override
	public void execute() {
		// Every run ends with exactly one status message carrying doUpload's result code.
		int status = doUpload();
		sendStatus(status);
	}

	/**
	 * 取消任务
	 */
	@Override
	public void cancel(){
		// Only sets the flag; the upload notices it before each request and before each buffer
		// write, so a blocked network call is not interrupted.
		this.cancelled = true;
	}

	/**
	 * 任务是否被取消
	 */
	public final boolean isCancelled(){
		return this.cancelled;
	}

	//----------------------------------------------------------------
	// 状态定义
	//----------------------------------------------------------------
	private static final int UPLOAD_COMPLETE = 11;
	/**
	 * These values are sent as Message.what, so the receiving handler must use the same numbers.
	 */
	private static final int UPLOAD_FAILED = 12;
	private static final int UPLOAD_CANCELLED = 13;
	private static final int UPLOAD_PROGRESS = 14;
	private static final int INVALID_TOKEN = 16;
	private static final int FILE_ERROR = 17;
	// 每次请求最多上传的字节数
	private static final long CHUNK_SIZE = 2097152L;
	//----------------------------------------------------------------
	// Upload operation implement
	//----------------------------------------------------------------

	/**
	 * 上传文件
	 */
	public int doUpload(){
		// 判断文件是否存在
		File localFile = new File(this.task.entity.filePath);
		if (!localFile.exists()||!localFile.isFile()) {
			return FILE_ERROR;
		}
		// 判断文件长度
		this.task.entity.fileSize = new File(this.task.entity.filePath).length();
		// 文件已上传完毕
		if (this.task.entity.position >= this.task.entity.fileSize) {
			// The local position is checked before any network call, so a fully sent file
			// completes without contacting the server.
			return UPLOAD_COMPLETE;
		}
		// 计算本次操作起始位置
		int ret = queryUploadPosition(this.task.baseUrl);
		// INVALID_TOKEN and UPLOAD_FAILED from the query are passed straight to the caller.
		if (ret != UPLOAD_COMPLETE) {
			LogUtil.log("Upload failed : auth failed!");
			return ret;
		}
		// 构造URL
		String remoteUrl = this.task.baseUrl + "/" + this.task.entity.courseId;
		String token = "Bearer " + this.task.token;
		// Position and courseId here are the values the server just returned, not the ones cached
		// before.
		position = this.task.entity.position ;
		totalSize =  this.task.entity.fileSize;
		URLConnection conn = null;
		OutputStream out = null;
		try{
			sendStatus(UPLOAD_PROGRESS);
			postProgress(position, totalSize);
			// 第一次请求只发送一个字节，之后按块发送
			boolean resume = false;
			// 循环发送，直到全部上传完
			while (totalSize > position) {
				// 判断操作是否被取消
				if (this.isCancelled())
					return UPLOAD_CANCELLED;
				// Each pass of the loop opens a new connection, one request per chunk.
				if(isHttps(remoteUrl)){
					URL url = new URL(remoteUrl);
					conn = (HttpsURLConnection)url.openConnection();
					((HttpsURLConnection)conn).setRequestMethod(this.task.method);
				}
				else{
					URL url = new URL(remoteUrl);
					conn = (HttpURLConnection)url.openConnection();
					((HttpURLConnection)conn).setRequestMethod(this.task.method);
				}
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setConnectTimeout(10 * 1000);
				conn.setReadTimeout(10 * 1000);
				// 设置HTTP头
				conn.setRequestProperty("Authorization", token);
				conn.setRequestProperty("File-Name", URLEncoder.encode(this.task.entity.title.trim(), "utf-8"));
				conn.setRequestProperty("File-Md5",	URLEncoder.encode(this.task.entity.md5, "utf-8"));
				conn.setRequestProperty("Catalog-Id", "13");
				conn.setRequestProperty("File-Charge", "0.0");
				conn.setRequestProperty("Type-Code", "Course");
				conn.setRequestProperty("Course-Length", String.valueOf(this.task.entity.sortOrder));
				conn.setRequestProperty("Question-Num", "0");
				conn.setRequestProperty("Description", URLEncoder.encode(this.task.entity.description.trim(),"utf-8"));
				// 可选
				if(!this.task.entity.remark.equals("")){
					conn.setRequestProperty("Publish-Range", URLEncoder.encode(this.task.entity.remark, "utf-8"));
				}
				// Re-calculate chunk size
				long chunk = ((this.totalSize - this.position) < CHUNK_SIZE)
				   ? (this.totalSize - this.position) : CHUNK_SIZE;
				// Describes the current chunk. For example, with totalSize 5000000 and position 0,
				// chunk is 2097152 and the header is "0-2097152/5000000". At position 4194304 the
				// remaining 805696 bytes give "4194304-5000000/5000000".
				conn.setRequestProperty("Content-Range",
				  new StringBuilder(String.valueOf(this.position))
				  .append("-")
				  .append(chunk + this.position)
				  .append("/")
				  .append(this.totalSize)
				  .toString());
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				conn.setRequestProperty("connection", "keep-alive");
				conn.setUseCaches(false);
				// The file is reopened and seeked to position on each pass. A buffer that was read
				// but not written is therefore read again on the next pass.
				try {
					// 打开文件
					file = new RandomAccessFile(localFile, "r");
					// Move file pointer
					file.seek(this.position);
				} catch (Exception ex) {
					ex.printStackTrace();
					return FILE_ERROR;
				}
				// Move file pointer
				file.seek(this.position);
				// 连接网络
				conn.connect();
				out = conn.getOutputStream();
				// 实际上传数据
				byte[] buffer = new byte[4096];
				int bytes = 0;
				// Resumed passes write 4096-byte buffers and stop once the running total would
				// exceed CHUNK_SIZE. That caps one request at 2097152 bytes, 512 full buffers,
				// because the 513th read is discarded unwritten.
				if (resume) {

				  do {
				    int read = file.read(buffer, 0, buffer.length);
				    // 到达了文件的尽头
				    if (read == -1)
				    	break;
				    bytes += read;
				    // 判断当前上传字节是否已经到最大限度
				    if (bytes > CHUNK_SIZE)
				    	break;
					// 判断操作是否被取消
				    if (this.isCancelled())
				    	return UPLOAD_CANCELLED;
					// 写入到Output
					out.write(buffer, 0, read);
					// 增加位置
					this.position += read;
					// 发送进度
					postProgressRatio(this.position, this.totalSize, 1.0);
				  } while (true);
				}

				else {
					// The first pass sends only the single byte at position and does not advance
					// position, so the next pass sends a full chunk from the same offset.
					byte[] b = new byte[1];
					file.read(b, 0, b.length);
					out.write(b, 0, b.length);
				}
				// Each chunk's response must carry "success" true, or the upload stops with
				// UPLOAD_FAILED and position stays at the last written byte.
				InputStream input = conn.getInputStream();
				StringBuilder sb1 = new StringBuilder();
				BufferedReader br = new BufferedReader(new InputStreamReader(input));
				char[] buffer2 = new char[4096];
				int len = 0;
				do {
					len = br.read(buffer2, 0, buffer2.length);
					if(len > 0)
					{
						sb1.append(new String(buffer2,0,len));
					}
				} while (len != -1);
				JSONObject json = (JSONObject) new JSONTokener(sb1.toString()).nextValue();
				String success = json.getString("success");
				if (!Boolean.parseBoolean(success.trim())) {
					return UPLOAD_FAILED;
				}
				file.close();
				out.flush();
				if(isHttps(task.baseUrl)){
					((HttpsURLConnection)conn).disconnect();
				}
				else{
					((HttpURLConnection)conn).disconnect();
				}
				try{
					out.close();
				}
				catch(Exception ex2){
					ex2.printStackTrace();
				}
				// From here on every pass sends full chunks.
				resume = true;
			}
			return UPLOAD_COMPLETE;
		}
		catch(Exception ex){
			LogUtil.log("Upload exception : " + ex.toString());
			return UPLOAD_FAILED;
		}
		finally {
			// Runs on every exit, including cancel and failure, to release the file, connection
			// and stream left from the last pass; close errors are only printed.
			try{
				if(file != null) file.close();
			}
			catch(Exception ex3){
				ex3.printStackTrace();
			}
			if(conn != null){
				if(isHttps(task.baseUrl)){
					((HttpsURLConnection)conn).disconnect();
				}
				else{
					((HttpURLConnection)conn).disconnect();
				}
			}
			try{
				out.close();
			}
			catch(Exception ex2){
				ex2.printStackTrace();
			}
		}
   }
}

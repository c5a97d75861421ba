/*
 * Shows one user's profile card and, when the card belongs to the signed-in user, lets them edit
 * its fields and replace the avatar. onCreate either renders a profile passed in the intent or
 * fetches it by id. showProfile then fills the views, creates the loading and menu popups, and
 * wires either edit listeners (own card) or an action button labelled for chatting or adding a
 * friend. Avatar changes run camera capture → crop → upload, chained through onActivityResult
 * request codes 1 and 3, while codes 11–16 take edited field values, update the in-memory profile,
 * store it in AppState and write it to a cache file. The popup fields stay null until showProfile
 * runs, so the loading helpers do nothing before then.
 */
package com.neusoft.ruidao.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dr.project.IM.service.Contact;
import com.neusoft.ruidao.contact.IMChatWindowActivity;
import com.neusoft.ruidao.filecache.BackgroundStringTask;
import com.neusoft.ruidao.filecache.ResourceIds;
import com.neusoft.ruidao.filecache.StoragePaths;
import com.neusoft.ruidao.filecache.ToastUtil;
import com.neusoft.ruidao.model.Account;
import com.neusoft.ruidao.model.UserInfo2;
import com.neusoft.ruidao.net.HttpRequest;
import com.neusoft.ruidao.api.user.FriendRequestApi;
import com.neusoft.ruidao.api.user.UserSearchApi;
import com.neusoft.ruidao.net.image.overlay.ImageLoader;
import com.neusoft.ruidao.util.LogUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class PersonalCardActivity extends Activity {
	/**
	 * Request used for the profile lookup in requestUserInfo; it is cancelled and dropped in
	 * onDestroy.
	 */
	private HttpRequest httpRequest;
	// 加为好友请求
	private HttpRequest addFriendRequest;

	/**
	 * Profile being shown; it comes from the "userInfo" intent extra or the lookup, and on the own
	 * card it is edited in place and pushed back into AppState.
	 */
	UserInfo2 userInfo;
	// 加载图层
	LoadingLayout loadingLayout;
	// 头像
	private ImageView avatarView;
	// 姓名
	private TextView nameView;
	// 性别
	private TextView genderView;
	// 用户积分
	private TextView ageView;
	// 生日
	private TextView birthdayView;
	// 专业
	private TextView hometownView;
	// 个人简介
	private TextView positionView;
	// 擅长领域
	private TextView companyView;
	// 用户等级
	private TextView signatureView;
	// 账号
	private LinearLayout tagsLayout;
	/**
	 * The tags view, tagsLayout and extraLayout are only made visible on the own card, where the
	 * joined account string is shown.
	 */
	private TextView tagsView;
	private LinearLayout extraLayout;
	// 操作按钮
	TextView actionButton;
	// 加载图层_进行中
	private LoadingView progressPopup;
	AvatarPopupWindow contentHolder;
	private ImageLoader imageLoader;
	// 窗口管理器
	private WindowManager windowManager = null;
	// 加载图层
	private FloatingWindowHelper popupWindow = null;
	FloatingWindowHelper promptPopup = null;
	/**
	 * Created lazily on the first showPhotoMenu and then reused with its input cleared; its views
	 * are released in onDestroy.
	 */
	private SearchInputView photoMenu = null;
	// 异步进程
	WeakReference uploadTaskRef = null;
	// 用户id
	String userId = "";
	// 是否为查询
	private boolean isSearch = false;
	// 是否为自己
	boolean isSelf = false;
	/**
	 * Width and height are read from the same dimension in initImageLoader, so decoded avatars are
	 * square.
	 */
	int avatarWidth = 0;
	int avatarHeight = 0;
	// 缓存图片路径
	private String tempImagePath = StoragePaths.getTempImagePath(false);
	/**
	 * Built with this activity at field initialisation and attached to the avatar only on the own
	 * card.
	 */
	View.OnClickListener avatarClickListener = new ShowPopupClickListener(this);

	/**
	 * 显示加载中的图层
	 * 
	 * @param task
	 * @param taskTextId
	 */
	private void showLoadingPopup(AsyncTask task, int taskTextId) {
		// progressPopup and popupWindow are created in showProfile, so before that this does
		// nothing; the same popup instance is reused for every task.
		if (progressPopup != null) {
			if (task != null) {
				progressPopup.setTask(task);
			}
			// Passing -1 keeps whatever prompt text the popup already has.
			if (taskTextId != -1) {
				progressPopup.setPromptText(taskTextId);
			}

			int y = getResources().getDimensionPixelSize(ResourceIds.getInstance().getWaitingViewYOffsetId());
			// The vertical offset is a dimension resource, negated; showRequestPopup and
			// showPhotoMenu use the same value.
			popupWindow.show(windowManager, progressPopup, -2, -2, 0, -y);
			popupWindow.show();
			progressPopup.start();
		}

	}

	/**
	 * 显示等待图层
	 * 
	 * @param httpRequest
	 */
	private void showRequestPopup(HttpRequest httpRequest) {
		// Same guard and placement as showLoadingPopup, but the popup is bound to an HTTP request
		// instead of an AsyncTask.
		if (progressPopup != null) {
			progressPopup.setHttpRequest(httpRequest);

			int y = getResources().getDimensionPixelSize(ResourceIds.getInstance().getWaitingViewYOffsetId());
			popupWindow.show(windowManager, progressPopup, -2, -2, 0, -y);
			popupWindow.show();
			progressPopup.start();
		}
	}

	/**
	 * 显示内容
	 * 
	 * @param isContact
	 */
	void showProfile(Boolean isContact) {
		// Runs only while this activity is still registered in AppState (pushed in onCreate,
		// popped in onDestroy), so a result arriving after the card is closed builds nothing.
		if (AppState.containsActivity(this)) {
			windowManager = getWindowManager();

			popupWindow = new FloatingWindowHelper();
			progressPopup = new LoadingView(this, popupWindow, getResources().getString(ResourceIds.getInstance().getLoadingStringId()), true, false);

			promptPopup = new FloatingWindowHelper();

			// The loading layout started in onCreate is hidden and released once there is data to
			// show.
			loadingLayout.setVisibility(View.GONE);
			loadingLayout.release();

			avatarView = (ImageView) findViewById(ResourceIds.getInstance().getImageId());
			boolean showed = false;
			// 获取头像
			if (userInfo.userId.equals(AppState.getUserInfo().userId)) {
				File portrait = new File(StoragePaths.getPortraitPath());
				if (portrait.exists() && portrait.isFile()) {
					Bitmap bmp = BitmapFactory.decodeFile(StoragePaths.getPortraitPath());
					if (bmp != null) {
						avatarView.setImageBitmap(bmp);
						showed = true;
					}
				}
			}
			if (!showed)
				imageLoader.displayImage(avatarView, StoragePaths.getUserPicturePath(userInfo));

			// 姓名
			nameView = (TextView) findViewById(ResourceIds.getInstance().getNameId());
			nameView.setText(userInfo.name);
			// 等级
			signatureView = (TextView) findViewById(ResourceIds.getInstance().getLevelId());
			signatureView.setText(userInfo.levelAlias);
			// 积分
			ageView = (TextView) findViewById(ResourceIds.getInstance().getPointsId());
			// The points value is followed by the localised suffix, so 120 becomes "120" plus the
			// points string.
			ageView.setText(userInfo.points + getResources().getString(ResourceIds.getInstance().getPointStringId()));
			// 性别
			genderView = (TextView) findViewById(ResourceIds.getInstance().getGenderId());
			String gender = "";
			// Gender 1 maps to the male string and 2 to the female string; any other value,
			// including 0, shows blank.
			if (userInfo.gender == 1)
				gender = getResources().getString(ResourceIds.getInstance().getManStringId());
			else if (userInfo.gender == 2)
				gender = getResources().getString(ResourceIds.getInstance().getFemaleStringId());
			genderView.setText(gender);

			// 生日
			birthdayView = (TextView) findViewById(ResourceIds.getInstance().getBirthdayId());
			birthdayView.setText(formatBirthday(userInfo.birthday));
			// 专业
			hometownView = (TextView) findViewById(ResourceIds.getInstance().getMajorId());
			hometownView.setText(userInfo.major);
			// 擅长
			companyView = (TextView) findViewById(ResourceIds.getInstance().getBeGoodAtId());
			companyView.setText(userInfo.beGoodAt);
			// 个人简介
			positionView = (TextView) findViewById(ResourceIds.getInstance().getDescriptionId());
			positionView.setText(userInfo.description);
			// 自己才有的页面部分
			tagsLayout = (LinearLayout) findViewById(ResourceIds.getInstance().getOrganizationLayoutId());
			tagsView = (TextView) findViewById(ResourceIds.getInstance().getOrganizationId());
			extraLayout = (LinearLayout) findViewById(ResourceIds.getInstance().getSLine33Id());

			// Edit listeners and the extra rows are set up only on the own card, and each listener
			// receives this activity.
			if (isSelf) {
				// 头像变化监听
				avatarView.setOnClickListener(avatarClickListener);
				nameView.setOnClickListener(new NameClickListener(this));
				// 设置监听
				findViewById(ResourceIds.getInstance().getGenderLayoutId()).setOnClickListener(new GenderClickListener(this));
				findViewById(ResourceIds.getInstance().getBirthdayLayoutId()).setOnClickListener(new BirthdayClickListener(this));
				findViewById(ResourceIds.getInstance().getMajorLayoutId()).setOnClickListener(new MajorClickListener(this));
				findViewById(ResourceIds.getInstance().getBeGoodAtLayoutId()).setOnClickListener(new FavoriteClickListener(this));
				findViewById(ResourceIds.getInstance().getDescriptionLayoutId()).setOnClickListener(new DescriptionClickListener(this));
				// 显示
				findViewById(ResourceIds.getInstance().getSLine1Id()).setVisibility(View.VISIBLE);
				findViewById(ResourceIds.getInstance().getSLine2Id()).setVisibility(View.VISIBLE);
				findViewById(ResourceIds.getInstance().getSLine3Id()).setVisibility(View.VISIBLE);
				findViewById(ResourceIds.getInstance().getSLine4Id()).setVisibility(View.VISIBLE);
				findViewById(ResourceIds.getInstance().getSLine5Id()).setVisibility(View.VISIBLE);
				tagsLayout.setVisibility(View.VISIBLE);
				extraLayout.setVisibility(View.VISIBLE);

				// 获取账号
				String strtitle = "";
				// Joins the password field of every account whose username is non-empty, separated
				// by a full-width comma, then drops the trailing comma; two such accounts holding
				// a and b give "a，b", and none give an empty string.
				List<Account> acts = userInfo.accounts;
				for (Account a : acts)
					if (!a.username.equals(""))
						strtitle += a.password + "，";
				if (!strtitle.equals(""))
					strtitle = strtitle.substring(0, strtitle.length() - 1);
				tagsView.setText(strtitle);

			}
			// 操作按钮
			actionButton = (TextView) findViewById(ResourceIds.getInstance().getButtonId());
			// The label and ToggleClickListener share the isContact flag: a contact gets the
			// send-message text, anyone else the add-friend text.
			if (isContact)
				actionButton.setText(ResourceIds.getInstance().getSendMessageStringId());
			else
				actionButton.setText(ResourceIds.getInstance().getAddFriendStringId());
			actionButton.setOnClickListener(new ToggleClickListener(this, isContact));
		}
	}

	/**
	 * 请求用户信息
	 * 
	 * @param uid
	 */
	void requestUserInfo(String uid) {
		// Fetches the profile for uid; UserInfoCallback receives both this activity and the id.
		httpRequest.get(UserSearchApi.buildUserUrl(UserSearchApi.userInfoMode), UserSearchApi.buildUserParams(uid), new UserInfoCallback(this, uid));
	}

	/**
	 * 发送加好友的请求
	 * 
	 * @param fid
	 * @param note
	 */
	void sendAddFriendRequest(String fid, String note) {
		// A single request object is reused: a pending post is cancelled before the next one, and
		// the object is created on first use.
		if (addFriendRequest != null) {
			addFriendRequest.cancel();
		} else {
			addFriendRequest = new HttpRequest();
		}
		showRequestPopup(addFriendRequest);
		addFriendRequest.post(FriendRequestApi.getFriendRequestUrl(), FriendRequestApi.createFriendRequestParams(fid, note), new AddFriendCallback(this));
	}

	/**
	 * 日期格式
	 * 
	 * @param birthday
	 */
	private String formatBirthday(String birthday) {
		String output = "";
		// Expects year-month-day joined by hyphens, so "1990-05-12" becomes 1990, year suffix, 05,
		// month suffix, 12, day suffix; null, empty or anything not splitting into exactly three
		// parts yields an empty string.
		if (birthday != null && !birthday.equals("")) {
			String[] parts = birthday.split("-");
			if (parts.length == 3) {
				output = parts[0] + getResources().getString(ResourceIds.getInstance().getYearStringId()) + parts[1] + getResources().getString(ResourceIds.getInstance().getMonthStringId())
						+ parts[2] + getResources().getString(ResourceIds.getInstance().getDayStringId());
			}
		}
		return output;
	}

	private void initImageLoader() {
		avatarWidth = getResources().getDimensionPixelSize(ResourceIds.getInstance().getPersonalCardImageSizeId());
		avatarHeight = getResources().getDimensionPixelSize(ResourceIds.getInstance().getPersonalCardImageSizeId());
		// The loader draws circular avatars at the card size and caches them on disk under the
		// user's "contact_icon" folder. That cache is capped at 10 × 1024 × 1024 = 10,485,760
		// bytes, and the default avatar image is the fallback.
		imageLoader = ImageLoader.with(this).setDiskCachePath(StoragePaths.getUserStoragePath(this, "contact_icon", false)).setWidth(avatarWidth).setHeight(avatarHeight)
				.setCacheOnDisk(true).setMaxDiskCacheSize(10 * 1024 * 1024).setCircle(true).setDefaultImage(UserInfo2.DEFAULT_AVATAR);
	}

	/**
	 * 打开会话
	 */
	final void openChat() {
		// Looks the contact up by userId in AppState; the chat window gets its display name as the
		// title and its URI as data.
		Contact c = AppState.getContact(userId);
		Intent i = new Intent(this, IMChatWindowActivity.class);
		i.putExtra("title", c.getDisplayName());
		i.setData(c.getUri());
		startActivity(i);
	}

	/**
	 * 上传用户头像
	 * 
	 * @param imagePath
	 */
	private void uploadUserIcon(String imagePath) {
		// The path goes to PreparePictureTask, while the upload task is held only through a weak
		// reference and handed to the loading popup with the uploading text.
		PreparePictureTask prePictureTask = new PreparePictureTask(this);
		prePictureTask.execute(new String[] { imagePath });
		UploadUserIconTask uploadTask = new UploadUserIconTask(this);
		uploadTaskRef = new WeakReference<UploadUserIconTask>(uploadTask);
		showLoadingPopup(uploadTask, ResourceIds.getInstance().getUploadingUserIconStringId());
	}

	final void onFriendRequestFailed() {
		hideLoadingPopup();
		ToastUtil.showResToast(getApplicationContext(), ResourceIds.getInstance().getAddFriendFailedStringId());
	}

	/**
	 * 上传用户头像_失败
	 * 
	 * @param requestObject
	 */
	final void onUploadIconFailed(String requestObject) {
		// Logs the raw response at debug level before telling the user that saving the icon
		// failed.
		hideLoadingPopup();
		LogUtil.logDebug("uploadUserIconFailed : " + requestObject);
		ToastUtil.showTextToast(getApplicationContext(), getResources().getString(ResourceIds.getInstance().getSavingUserIconFailedStringId()));
	}

	/**
	 * Success counterpart of onFriendRequestFailed; both close the popup opened by
	 * sendAddFriendRequest before showing their toast.
	 */
	final void onFriendRequestSent() {
		hideLoadingPopup();
		ToastUtil.showResToast(getApplicationContext(), ResourceIds.getInstance().getAddFriendMessageSentStringId());
	}

	final void onIconSaved(String iconPath) {
		// Shows the saved icon straight from the file, then closes the upload popup.
		Bitmap bmp = BitmapFactory.decodeFile(iconPath);
		avatarView.setImageBitmap(bmp);

		hideLoadingPopup();
	}

	/**
	 * 隐藏等待图层
	 */
	final void hideLoadingPopup() {
		// Same null guard as the show methods, so calling it before showProfile is harmless.
		if (progressPopup != null) {
			popupWindow.hide();
			progressPopup.stopTimer();
		}
	}

	/**
	 * 显示图片菜单图层
	 */
	final void showPhotoMenu() {
		// Depends on windowManager and promptPopup, which are set in showProfile.
		if (photoMenu == null) {
			photoMenu = new SearchInputView(this, this);
		}
		photoMenu.clearInput();

		int y = getResources().getDimensionPixelSize(ResourceIds.getInstance().getWaitingViewYOffsetId());
		promptPopup.show(windowManager, photoMenu, -1, -2, 0, -y, 1.0F);
		promptPopup.show();
	}

	/**
	 * 打开相机
	 */
	public void openCamera() {
		// The camera app writes the photo to tempImagePath, and the result returns to
		// onActivityResult under request code 1.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(tempImagePath));
		startActivityForResult(intent, 1);
	}

	/**
	 * 切割图片
	 * 
	 * @param uri
	 * @param action
	 */
	public void cropImage(Uri uri, String action) {
		Intent intent = new Intent(action, null);
		if (uri != null)
			intent.setDataAndType(uri, "image/*");
		else
			intent.setType("image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		int imageSize = getResources().getDimensionPixelSize(ResourceIds.getInstance().getPersonalCardImageSizeId());
		int imageWidth = getResources().getDimensionPixelSize(ResourceIds.getInstance().getPersonalCardImageSizeId());
		intent.putExtra("aspectX", imageSize);
		intent.putExtra("aspectY", imageWidth);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", imageSize);
		intent.putExtra("outputY", imageWidth);
		// The cropped image is written back to tempImagePath instead of being returned as data,
		// and the result arrives under request code 3.
		intent.putExtra("output", Uri.parse(tempImagePath));
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, 3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only successful results are handled; a cancelled camera or crop leaves everything
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			boolean isEdit = false;
			switch (requestCode) {
			case 1:// 拍照获取图片
			{
				// Feeds the photo just written to tempImagePath into the crop step.
				cropImage(Uri.parse(tempImagePath), "com.android.camera.action.CROP");
				break;
			}
			case 3:
			{
				// Removes the 7-character "file://" prefix from tempImagePath, which is also parsed as
				// a URI above, to get the path passed to the upload.
				String imagePath = tempImagePath.substring(7, tempImagePath.length());
				uploadUserIcon(imagePath);
				break;
			}
			// Codes 11 to 16 each read the new value from the "data" extra, update both userInfo
			// and its view, and set isEdit so the profile is saved once after the switch.
			case 11: {// 姓名的修改
				String name = intent.getStringExtra("data");
				userInfo.name = name;
				nameView.setText(name);
				isEdit = true;
				break;
			}
			case 12: {// 性别的修改
				// A missing extra defaults to 0, which shows blank like any value other than 1 or
				// 2.
				int gender = intent.getIntExtra("data", 0);
				userInfo.gender = gender;
				if (gender == 1)
					genderView.setText(getResources().getString(ResourceIds.getInstance().getManStringId()));
				else if (gender == 2)
					genderView.setText(getResources().getString(ResourceIds.getInstance().getFemaleStringId()));
				else
					genderView.setText("");
				isEdit = true;
				break;
			}
			case 13: {// 生日的修改
				String birthday = intent.getStringExtra("data");
				userInfo.birthday = birthday;
				birthdayView.setText(formatBirthday(userInfo.birthday));
				isEdit = true;
				break;
			}
			case 14: {// 专业的修改
				String major = intent.getStringExtra("data");
				userInfo.major = major;
				hometownView.setText(userInfo.major);
				isEdit = true;
				break;
			}
			case 15: { // 擅长领域的修改
				String beGoodAt = intent.getStringExtra("data");
				userInfo.beGoodAt = beGoodAt;
				companyView.setText(userInfo.beGoodAt);
				isEdit = true;
				break;
			}
			case 16: { // 个人简介的修改
				String description = intent.getStringExtra("data");
				userInfo.description = description;
				positionView.setText(userInfo.description);
				isEdit = true;
				break;
			}
			}
			if (isEdit) {
				// 补全用户信息
				userInfo.sessionKey = AppState.getUserInfo().sessionKey;
				userInfo.sessionId = AppState.getUserInfo().sessionId;
				userInfo.refreshToken = AppState.getUserInfo().refreshToken;
				userInfo.token = AppState.getUserInfo().token;
				AppState.setUserInfo(userInfo);
				// 然后存入到本地
				String stringSystemData = StoragePaths.getCacheDocDir(this) + "/oauth2/access_token".replace("/", "_");
				new BackgroundStringTask(userInfo).execute(stringSystemData + "_" + userInfo.userId);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.getInstance().getPersonalCardLayoutId());

		// Registers the activity with AppState; showProfile checks this registration.
		AppState.pushActivity(this);

		httpRequest = new HttpRequest();
		// 获取用户id
		userId = getIntent().getStringExtra("userID");
		userInfo = (UserInfo2) getIntent().getSerializableExtra("userInfo");
		// 是否为查询
		isSearch = getIntent().getBooleanExtra("isSearch", false);

		// The image loader must exist before showProfile, which may run later in this method.
		initImageLoader();

		loadingLayout = (LoadingLayout) findViewById(ResourceIds.getInstance().getLoadingLayoutId());
		loadingLayout.startAnimation();

		// With a profile in the intent the card is shown at once; otherwise it is fetched using
		// the "userID" extra.
		if (userInfo != null) {
			// 是否为自己
			if (userInfo.userId.equals(AppState.getUserInfo().userId))
				isSelf = true;

			// Only a search result for someone else shows the action button, labelled from the
			// "isContact" extra; the own card and non-search cards call showProfile(true) and hide
			// the button.
			if (isSearch && !isSelf) {
				// openChat looks the contact up by userId, so the id is taken from the profile
				// here.
				userId = userInfo.userId;
				boolean isContact = getIntent().getBooleanExtra("isContact", false);
				showProfile(isContact);
				actionButton.setVisibility(View.VISIBLE);
			} else {
				showProfile(true);
				actionButton.setVisibility(View.GONE);
			}
		} else {
			requestUserInfo(userId);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		AppState.popActivity(this);

		// Pending requests are cancelled and the popups, menu and image loader are released before
		// all view and helper references are cleared.
		if (httpRequest != null) {
			httpRequest.cancel();
			httpRequest = null;
		}
		if (addFriendRequest != null) {
			addFriendRequest.cancel();
			addFriendRequest = null;
		}

		userInfo = null;
		loadingLayout = null;

		avatarView = null;
		nameView = null;
		signatureView = null;
		ageView = null;
		genderView = null;
		birthdayView = null;
		hometownView = null;
		companyView = null;
		positionView = null;

		tagsLayout = null;
		tagsView = null;
		extraLayout = null;

		actionButton = null;

		if (progressPopup != null) {
			progressPopup.release();
			progressPopup = null;
		}

		windowManager = null;
		popupWindow = null;

		if (photoMenu != null) {
			photoMenu.releaseViews();
			photoMenu = null;
		}

		promptPopup = null;

		if (imageLoader != null) {
			imageLoader.cancelAll();
			imageLoader.destroy();
			imageLoader = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.d.a.f.b("PersonalCardActivity");
		com.d.a.f.a(this);
		// Image loading is paused while the card is out of the foreground and resumed in onResume;
		// both rely on the imageLoader created in onCreate.
		imageLoader.setPaused(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.d.a.f.a("PersonalCardActivity");
		com.d.a.f.b(this);
		imageLoader.setPaused(false);
	}

}

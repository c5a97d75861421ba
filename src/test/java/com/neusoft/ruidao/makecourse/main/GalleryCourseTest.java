/*
 * Drives the course maker end to end under Robolectric, against a stub server that is started
 * before each test and stopped after it. The static helpers are also called by the other course
 * tests. openGallery walks from the main screen's make tab through pick into a CourseMakeActivity.
 * recordVoice toggles the record button around simulated speech, and save fills in the course info
 * and returns the MediaItem held in the upload button's tag. The single test builds a course,
 * checks the pictures and timestamps inside the saved archive, then reopens the course from the
 * list, adds a voice to page 2 and checks that the same file is rewritten.
 */
package com.neusoft.ruidao.makecourse.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.R;
import com.neusoft.ruidao.makecourse.api.StyleTextConfig;
import com.neusoft.ruidao.manager.AppState;
import com.neusoft.ruidao.stubserver.StubServer;
import com.pelvevik.media.archive.pack.ArchiveReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Native graphics mode makes drawing and JPEG decoding produce real pixels, which frame, greenRows
 * and the pixel assertions depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryCourseTest {

	private StubServer server;

	@Before
	public void start() throws Exception {
		server = AppRun.startServer();
		Devices.install();
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Builds the row's view straight from the adapter with no convertView and passes the position
	 * as both position and id, so the listener fires even if the AdapterView has never laid out
	 * its children.
	 */
	static void click(AdapterView<?> list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Sends a down and an up event because an activity handles back on the key-up that follows a
	 * tracked key-down; a lone up event would be ignored.
	 */
	static void back(Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** A frame drawn on screen, as a device draws one after each change. */
	static void frame(Activity a) {
		// The bitmap takes the decor view's current size, and Bitmap.createBitmap rejects a zero
		// width or height, so this must run after the window has been laid out.
		View root = a.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** A view in a window the activity added (its prompt windows). */
	static View windowView(Activity a, int id) {
		// Searches every view that Robolectric's window manager holds, in its order, and returns
		// the id from the first one that is shown and contains it; hidden windows are skipped so a
		// dismissed prompt cannot match.
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews())
			if (v.isShown() && v.findViewById(id) != null)
				return v.findViewById(id);
		throw new AssertionError("no window shows " + id);
	}

	/** In the picker the activity opened: the album, the pictures at the positions, confirm. */
	static Activity pick(Activity from, int... positions) throws Exception {
		// The caller must have just started the picker from `from`; the albums grid fills
		// asynchronously, so the wait comes before the first album is clicked.
		Activity albums = AppRun.next(from);
		GridView grid = albums.findViewById(R.id.image_loader_image_group_gridview);
		AppRun.waitFor("the albums", () -> grid.getAdapter() != null);
		click(grid, 0);
		Activity pictures = AppRun.next(albums);
		for (int p : positions)
			click((GridView) pictures.findViewById(R.id.images_gv), p);
		// Returns the picture screen rather than what it opens, so callers take the next activity
		// from it themselves.
		pictures.findViewById(R.id.enter_edit_btn).performClick();
		return pictures;
	}

	/** From the make-course tab: the gallery, the picked pictures, the make screen with them. */
	static CourseMakeActivity openGallery(Activity main, int... positions) throws Exception {
		// The caller must pass at least one position, because the wait below compares the page
		// count with positions.length.
		main.findViewById(R.id.course_list_layout2_enter_pic_icon).performClick();
		Activity pictures = pick(main, positions);
		// Pauses main as the platform would once the make screen covers it, before the new
		// activity is fetched.
		new Instrumentation().callActivityOnPause(main);
		CourseMakeActivity make = (CourseMakeActivity) AppRun.next(pictures);
		AppRun.waitFor("the pages", () -> make.coursePics.size() == positions.length);
		return make;
	}

	/** The record button: on, the user speaks, off; the page gets the voice. */
	static void recordVoice(CourseMakeActivity make, int page, long ms) {
		// One button both starts and stops recording; page is zero-based, while the wait message
		// shows it one-based.
		View record = make.findViewById(R.id.make_course_main_bottom_tool_camera_btn);
		record.performClick();
		Devices.speak(ms);
		record.performClick();
		AppRun.waitFor("the voice of page " + (page + 1), () -> make.coursePics.get(page).hasAudio);
	}

	static MediaItem save(CourseMakeActivity make, String name, String description) {
		return save(make, name, description, -1);
	}

	/** Saves with the publish range of the given row of the course info, or the one preselected (-1). */
	static MediaItem save(CourseMakeActivity make, String name, String description, int range) {
		// With range -1 the preselected row is kept, and a null name leaves both text fields as
		// they are, which lets a reopened course be saved under its existing info.
		make.findViewById(R.id.make_course_save_btn).performClick();
		AppRun.waitFor("the course info", () -> make.findViewById(R.id.make_course_info_layout).isShown());
		if (range >= 0)
			((ViewGroup) make.findViewById(R.id.course_info_type_layout)).getChildAt(range).performClick();
		if (name != null) {
			((EditText) make.findViewById(R.id.make_course_course_info_name_edit_text)).setText(name);
			((EditText) make.findViewById(R.id.make_course_course_info_description_edit_text)).setText(description);
		}
		make.findViewById(R.id.make_course_course_info_save_btn).performClick();
		View upload = make.findViewById(R.id.make_course_course_info_upload_btn);
		// The upload button appears only after the save has finished, and its tag then holds the
		// saved course item.
		AppRun.waitFor("the saved course", upload::isShown);
		return (MediaItem) upload.getTag();
	}

	/** Rows of the page with the green of the text (over red) or of a green page. */
	private static int[] greenRows(Bitmap page) {
		// Scans row by row, so `first` ends as the smallest y with a pixel whose green channel is
		// above 100, and `count` counts matching pixels rather than rows; a page with no such
		// pixel gives {-1, 0}.
		int first = -1, count = 0;
		for (int y = 0; y < page.getHeight(); y++)
			for (int x = 0; x < page.getWidth(); x++)
				if (Color.green(page.getPixel(x, y)) > 100) {
					count++;
					if (first < 0)
						first = y;
				}
		return new int[] { first, count };
	}

	@Test
	public void picturesWithVoiceAndAStyledTextBecomeACourseThatIsReopenedAndEdited() throws Exception {
		// Positions 0 and 2 below pick the red and the blue picture, so the course starts as red,
		// blue.
		Devices.takePictures(Color.RED, Color.GREEN, Color.BLUE);
		Activity main = AppRun.loginAs("zhangsan", "123456");
		CourseMakeActivity make = openGallery(main, 0, 2);

		recordVoice(make, 0, 1500);
		View loudspeaker = make.findViewById(R.id.make_course_main_loudspeaker_icon);
		loudspeaker.performClick();
		ShadowLooper.idleMainLooper();
		// Idling the main looper lets the loudspeaker click's posted work start playback of page
		// 1's voice.
		assertTrue(make.player.isPlaying());

		// a text on page 1: typed, green, 60 % opaque, bold, dragged down
		make.findViewById(R.id.make_course_pic_edit_btn).performClick();
		make.findViewById(R.id.make_course_pic_edit_text).performClick();
		((EditText) make.findViewById(R.id.make_course_main_pic_edit_text_edit_text)).setText("叶绿素");
		make.findViewById(R.id.make_course_main_pic_edit_text_confirm_btn).performClick();
		// The style config exists only once the confirmed text view has been created and selected,
		// so styling waits for it.
		AppRun.waitFor("the text", () -> make.selectedStyleText.getStyleTextConfig() != null);
		make.findViewById(R.id.make_course_pic_edit_color).performClick();
		click((AdapterView<?>) make.findViewById(R.id.make_course_color_select_gridview), 13);
		make.findViewById(R.id.make_course_pic_edit_alpha).performClick();
		SeekBar alpha = make.findViewById(R.id.make_course_alpha_select_seek_bar);
		Shadows.shadowOf(alpha).getOnSeekBarChangeListener().onProgressChanged(alpha, 60, true);
		make.findViewById(R.id.make_course_pic_edit_font).performClick();
		make.findViewById(R.id.font_blod).performClick();
		StyleTextConfig style = make.selectedStyleText.getStyleTextConfig();
		// The wait on type 0 lets the style updates settle before the string-valued color, alpha
		// and font fields are read.
		AppRun.waitFor("the styled text", () -> style.type == 0);
		assertEquals(String.valueOf(0xFF00FF36), style.color);
		assertEquals("60", style.alpha);
		assertEquals("1", style.fontStyle);
		// Drawing a frame lays out the text view, so its width and height are non-zero before the
		// touch point is taken at its centre.
		frame(make);
		View text = make.selectedStyleText;
		float x = text.getWidth() / 2f, y = text.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		text.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Moving 150 pixels down from the centre drags the text lower on page 1; the frame after
		// the drag redraws the moved text before confirming.
		text.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + 150, 0));
		text.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y + 150, 0));
		frame(make);
		make.findViewById(R.id.pic_edit_confirm_btn).performClick();
		AppRun.waitFor("the page drawn", () -> make.editState.equals("pic_browse"));

		// green goes in before blue, then blue is deleted: red, green
		click(make.picListView, 1);
		make.findViewById(R.id.make_course_pic_gallery_btn).performClick();
		make.findViewById(R.id.make_course_pic_add_before).performClick();
		new Instrumentation().callActivityOnPause(make); // under the picker
		pick(make, 1);
		new Instrumentation().callActivityOnResume(make);
		AppRun.waitFor("the inserted page", () -> make.coursePics.size() == 3);
		// Position 2 is now blue, and deleting it through the prompt window's confirm leaves red,
		// green.
		click(make.picListView, 2);
		make.findViewById(R.id.make_course_delete_pic_btn).performClick();
		windowView(make, R.id.prompt_dialog_confirm_btn).performClick();
		assertEquals(2, make.coursePics.size());

		// the course info opened twice lists each publish range (public, the company) once
		make.findViewById(R.id.make_course_save_btn).performClick();
		AppRun.waitFor("the course info", () -> make.findViewById(R.id.make_course_info_layout).isShown());
		// Closing the info once and saving through a second opening checks that the range rows are
		// not added again: their count must still equal the number of accounts.
		back(make);
		MediaItem item = save(make, "颜色", "红与绿", 1); // the company
		assertEquals(make.accounts.size(), ((ViewGroup) make.findViewById(R.id.course_info_type_layout)).getChildCount());
		ArchiveReader dat = new ArchiveReader(item.filePath);
		dat.readHeader();
		// The saved archive stores each page as a numbered JPEG segment, read here after its
		// header.
		byte[] page1 = dat.getSegment("1.jpg").readBytes();
		byte[] page2 = dat.getSegment("2.jpg").readBytes();
		int[] textRows = greenRows(BitmapFactory.decodeByteArray(page1, 0, page1.length));
		assertTrue(textRows[1] > 50);
		// The text was dragged 150 pixels down from the upper part of the page, so its first green
		// row must lie below 250.
		assertTrue("text from row " + textRows[0], textRows[0] > 250); // dragged from the upper third
		Bitmap green = BitmapFactory.decodeByteArray(page2, 0, page2.length);
		int middle = green.getPixel(green.getWidth() / 2, green.getHeight() / 2);
		assertTrue(Color.green(middle) > 200 && Color.red(middle) < 50 && Color.blue(middle) < 50);
		// Entry 1 of the timestamps is where page 2 starts in the audio; after the 1500 ms voice
		// of page 1 it must fall between 1400 and 2200.
		int voice1 = dat.getTimestamps()[1];
		assertTrue("page 2 at " + voice1, voice1 >= 1400 && voice1 <= 2200);
		dat.close();
		back(make);

		// reopened from the tab: page 1 keeps its voice, page 2 gets one
		new Instrumentation().callActivityOnResume(main);
		ShadowLooper.idleMainLooper();
		ListView list = main.findViewById(R.id.course_list2);
		// A long click on the first course row opens a popup window whose edit entry starts the
		// make screen with the saved course.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
		windowView(main, R.id.course_list_item_operation_edit).performClick();
		CourseMakeActivity edit = (CourseMakeActivity) AppRun.next(main);
		new Instrumentation().callActivityOnPause(main);
		// Reopening unpacks the archive asynchronously, so the test waits for both pages and for
		// the browse state.
		AppRun.waitFor("the unpacked pages", () -> edit.coursePics.size() == 2 && edit.editState.equals("pic_browse"));
		assertTrue(edit.coursePics.get(0).hasAudio);
		click(edit.picListView, 1);
		recordVoice(edit, 1, 1000);
		MediaItem edited = save(edit, null, null);
		back(edit);

		assertEquals(item.filePath, edited.filePath);
		// Range row 1 was chosen at the first save, and the course keeps it as the remark holding
		// the username of account 1.
		assertEquals(AppState.getUserInfo().accounts.get(1).username, edited.remark);
		dat = new ArchiveReader(edited.filePath);
		dat.readHeader();
		// Page 2's start is unchanged, and the audio segment's length divided by four is compared
		// on the timestamps' scale, so the new voice must add at least 800 after it.
		assertEquals(voice1, dat.getTimestamps()[1]);
		assertTrue(dat.getSegment("audio.mp3").getLength() / 4 - voice1 >= 800);
		dat.close();
		new Instrumentation().callActivityOnResume(main);
		ShadowLooper.idleMainLooper();
		// Re-saving rewrote the same file, so the list still has one course with its original
		// title.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("颜色", ((MediaItem) list.getAdapter().getItem(0)).title);
	}
}

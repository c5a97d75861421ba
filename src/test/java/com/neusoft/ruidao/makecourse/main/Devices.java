package com.neusoft.ruidao.makecourse.main;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.neusoft.ruidao.AppRun;
import com.neusoft.ruidao.makecourse.common.CourseCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The phone under the make-course screens: its camera, microphone, media player, storage and the
 * pictures its media store lists, each giving what a device gives.
 */
public final class Devices {

	private Devices() {}

	/**
	 * The camera as a device runs it: a picture needs a running preview, which it stops, and the
	 * JPEG callback gets a real JPEG.
	 */
	@Implements(Camera.class)
	public static class JpegCamera extends ShadowCamera {
		@RealObject
		Camera real;

		@Implementation
		@Override
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			if (!isPreviewing())
				throw new RuntimeException("takePicture failed");
			super.stopPreview();
			if (shutter != null)
				shutter.onShutter();
			if (jpeg != null)
				jpeg.onPictureTaken(jpeg(640, 480, Color.rgb(30, 120, 200)), real);
		}
	}

	static byte[] jpeg(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(b).drawColor(color);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	/** A phone with storage, one back camera, a media player, and a microphone giving a tone in real time. */
	public static void install() {
		Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_CAMERA, true);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// a new process: no courses cached from another test
		CourseCache.setItems(new ArrayList<>());
		CourseCache.takeChanges();
		ShadowCamera.clearCameraInfo();
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		// the shadow player reads no mp3: every clip lasts a minute, long enough to tell from a voice
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			long t;

			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				size = Math.min(size, 320); // a 40 ms period, as a phone's microphone delivers
				try {
					Thread.sleep(size / 8);
				} catch (InterruptedException e) {
					return 0;
				}
				for (int i = 0; i < size; i++, t++)
					data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * t / 8000));
				return size;
			}
		});
	}

	/** The phone's media store: the pictures in its camera folder. */
	public static class MediaStoreProvider extends ContentProvider {
		static final List<File> pictures = new ArrayList<>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA,
					MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_TAKEN });
			for (File f : pictures)
				cursor.addRow(new Object[] { f.getPath(), "image/jpeg", f.lastModified() });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Takes pictures with the phone's camera app: JPEGs in DCIM/Camera, listed by the media store. */
	public static void takePictures(int... colors) throws IOException {
		List<byte[]> jpegs = new ArrayList<>();
		for (int color : colors)
			jpegs.add(jpeg(480, 640, color));
		store(jpegs);
	}

	/** Big photos full of detail (noise), near two megabytes each as JPEGs. */
	public static void takeDetailedPictures(int count) throws IOException {
		List<byte[]> jpegs = new ArrayList<>();
		Random random = new Random(7);
		Bitmap b = Bitmap.createBitmap(1200, 1600, Bitmap.Config.ARGB_8888);
		int[] row = new int[b.getWidth()];
		for (int i = 0; i < count; i++) {
			for (int y = 0; y < b.getHeight(); y++) {
				for (int x = 0; x < row.length; x++)
					row[x] = 0xff000000 | random.nextInt(0x1000000);
				b.setPixels(row, 0, row.length, 0, y, row.length, 1);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.JPEG, 95, out);
			jpegs.add(out.toByteArray());
		}
		store(jpegs);
	}

	private static void store(List<byte[]> jpegs) throws IOException {
		File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		dir.mkdirs();
		MediaStoreProvider.pictures.clear();
		for (int i = 0; i < jpegs.size(); i++) {
			File f = new File(dir, "IMG_" + i + ".jpg");
			try (FileOutputStream out = new FileOutputStream(f)) {
				out.write(jpegs.get(i));
			}
			MediaStoreProvider.pictures.add(f);
		}
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
	}

	/** The user speaks for this long (the microphone gives samples in real time). */
	public static void speak(long ms) {
		long end = System.currentTimeMillis() + ms;
		AppRun.waitFor("speaking", () -> System.currentTimeMillis() >= end);
	}

	/** The surface the camera preview draws on comes up, as it does when the view is shown. */
	public static void showSurface(SurfaceView view) {
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(view)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback c : holder.getCallbacks().toArray(new SurfaceHolder.Callback[0])) {
			c.surfaceCreated(holder);
			c.surfaceChanged(holder, 0, 480, 800);
		}
	}
}

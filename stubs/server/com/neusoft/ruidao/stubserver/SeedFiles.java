/*
 * Stand-in for the app's back-end server (local runs and tests only): makes the files the server
 * serves. Pictures are small JPEGs drawn here, voice is a short tone encoded to MP3 with jump3r,
 * a course package is the project's archive (ArchiveTools.packDirectory) and a paper package is a
 * zip of paper.json and the images it names.
 */
package com.neusoft.ruidao.stubserver;

import com.pelvevik.media.archive.pack.ArchiveReader;
import com.pelvevik.media.archive.pack.ArchiveTools;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFormat;

import org.json.JSONArray;
import org.json.JSONObject;

final class SeedFiles {

	private SeedFiles() {
	}

	/** A picture of the given colour with {@code marks} white bars (page number, avatar mark). */
	static byte[] jpeg(int width, int height, Color color, int marks) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.setColor(Color.WHITE);
		int bar = width / 16;
		for (int i = 0; i < marks; i++) {
			g.fillRect(bar + i * bar * 2, height / 3, bar, height / 3);
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	/** A mono 16 kHz sine tone of the given length, encoded to MP3 at 32 kbit/s. */
	static byte[] mp3(int millis) {
		AudioFormat pcmFormat = new AudioFormat(16000f, 16, 1, true, false);
		LameEncoder encoder = new LameEncoder(pcmFormat, 32, LameEncoder.CHANNEL_MODE_MONO,
				LameEncoder.QUALITY_LOWEST, false);
		int samples = 16 * millis;
		byte[] pcm = new byte[samples * 2];
		for (int i = 0; i < samples; i++) {
			short s = (short) (Math.sin(2 * Math.PI * 440 * i / 16000.0) * 6000);
			pcm[2 * i] = (byte) s;
			pcm[2 * i + 1] = (byte) (s >> 8);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[encoder.getMP3BufferSize()];
		int step = encoder.getPCMBufferSize();
		for (int off = 0; off < pcm.length; off += step) {
			int n = encoder.encodeBuffer(pcm, off, Math.min(step, pcm.length - off), buffer);
			out.write(buffer, 0, n);
		}
		out.write(buffer, 0, encoder.encodeFinish(buffer));
		encoder.close();
		return out.toByteArray();
	}

	/**
	 * Builds an audio-picture course package: one picture per page, time.txt with the page start
	 * times, audio.mp3, packed with ArchiveTools. Returns the bytes of page 1 (the cover).
	 */
	static byte[] coursePackage(JSONArray pages, int audioMillis, File workDir, File dest) throws Exception {
		workDir.mkdirs();
		StringBuilder times = new StringBuilder();
		byte[] cover = null;
		for (int i = 0; i < pages.length(); i++) {
			JSONObject page = pages.getJSONObject(i);
			byte[] picture = jpeg(320, 240, Color.decode(page.getString("color")), i + 1);
			if (cover == null)
				cover = picture;
			Files.write(new File(workDir, (i + 1) + ".jpg").toPath(), picture);
			times.append(i == 0 ? "" : ",").append(page.getInt("start"));
		}
		Files.write(new File(workDir, "time.txt").toPath(), times.toString().getBytes(StandardCharsets.UTF_8));
		Files.write(new File(workDir, "audio.mp3").toPath(), mp3(audioMillis));
		ArchiveTools.packDirectory(workDir.getPath(), dest.getPath());
		return cover;
	}

	/** Writes a paper package: a zip holding paper.json at its root and the images it names. */
	static void paperPackage(JSONObject paper, File dest) throws Exception {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(dest))) {
			zip.putNextEntry(new ZipEntry("paper.json"));
			zip.write(paper.toString().getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			JSONArray questions = paper.getJSONArray("questions");
			int mark = 1;
			for (int i = 0; i < questions.length(); i++) {
				JSONArray images = questions.getJSONObject(i).getJSONArray("images");
				for (int k = 0; k < images.length(); k++) {
					zip.putNextEntry(new ZipEntry(images.getString(k)));
					zip.write(jpeg(240, 160, new Color(0x55, 0x77, 0x99), mark++));
					zip.closeEntry();
				}
			}
		}
	}

	/** Writes an APK-like package: a zip whose manifest entry names the package and its version. */
	static void appPackage(String packageName, String version, File dest) throws IOException {
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(dest))) {
			zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
			zip.write(("<manifest package=\"" + packageName + "\" android:versionName=\"" + version + "\" />")
					.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
			zip.putNextEntry(new ZipEntry("classes.dex"));
			zip.write(new byte[4096]);
			zip.closeEntry();
		}
	}

	/** Page 1 of a course package, or null when the file is not a readable package. */
	static byte[] firstPage(File archive) {
		ArchiveReader reader = null;
		try {
			reader = new ArchiveReader(archive);
			reader.readHeader();
			return reader.getSegment("1.jpg").readBytes();
		} catch (Throwable e) {
			return null;
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
			}
		}
	}
}

/*
 * Checks the course archive format. packDirectory writes a folder's audio, timing file and images
 * into one .dat file, and ArchiveReader reads back its header, entry names, timestamps and each
 * segment's bytes. A 64-byte file without the archive header must fail readHeader with
 * ArchiveException, and the reader must then refuse getEntryNames as well.
 */
package com.pelvevik.media.archive.pack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.fail;

import com.pelvevik.media.archive.ArchiveException;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ArchiveFormatTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void packedFolderReadsBack() throws Exception {
		File dir = tmp.newFolder("course");
		byte[] audio = "ID3-audio-bytes".getBytes("UTF-8");
		byte[] one = {1, 2, 3}, two = {4, 5, 6, 7};
		Files.write(new File(dir, "audio.mp3").toPath(), audio);
		// time.txt holds comma-separated values, which are read back as the timestamps 0 and 1500.
		Files.write(new File(dir, "time.txt").toPath(), "0,1500".getBytes("UTF-8"));
		Files.write(new File(dir, "1.jpg").toPath(), one);
		Files.write(new File(dir, "2.jpg").toPath(), two);
		String dat = new File(tmp.getRoot(), "course.dat").getPath();

		ArchiveTools.packDirectory(dir.getPath(), dat);

		ArchiveReader reader = new ArchiveReader(dat);
		reader.readHeader();
		// time.txt is not among the entries, since its content becomes the timestamps; the audio
		// comes first, then the images in order.
		assertArrayEquals(new String[] {"audio.mp3", "1.jpg", "2.jpg"}, reader.getEntryNames());
		assertArrayEquals(new int[] {0, 1500}, reader.getTimestamps());
		assertArrayEquals(audio, reader.getSegment("audio.mp3").readBytes());
		assertArrayEquals(one, reader.getSegment("1.jpg").readBytes());
		assertArrayEquals(two, reader.getSegment("2.jpg").readBytes());
		reader.close();
	}

	@Test
	public void readerRejectsForeignFile() throws Exception {
		File bad = tmp.newFile("bad.dat");
		Files.write(bad.toPath(), new byte[64]);
		ArchiveReader reader = new ArchiveReader(bad);
		try {
			reader.readHeader();
			fail("a file without the archive header must be rejected");
		} catch (ArchiveException expected) {
		} finally {
			// close sits in finally so the file is released whether or not readHeader throws.
			reader.close();
		}
		try {
			reader.getEntryNames();
			fail("entries stay locked after a rejected header");
		} catch (ArchiveException expected) {
		}
	}
}

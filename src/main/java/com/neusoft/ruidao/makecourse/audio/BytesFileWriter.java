/*
 * Writes a list of byte arrays into one file, in list order, and returns true on success. Any
 * failure is printed and gives false. The stream is closed whether or not the write succeeded.
 */
package com.neusoft.ruidao.makecourse.audio;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class BytesFileWriter {
	public static boolean writeChunks(File target, List byteList) {
		BufferedOutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(target));
			for (byte[] a : (List<byte[]>)byteList) {
				out.write(a);
			}
			out.flush();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != out) {
				try {
					out.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return false;
	}
}

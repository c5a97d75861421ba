/*
 * Static helpers for local files: they read a whole file as UTF-8 text, write text, serialize an
 * object, copy or move a file, and delete a file tree. They also check whether storage is
 * removable and read the SDK version. Failures are printed and reported as null or false instead
 * of being thrown. saveObject and StoragePaths use deleteRecursively to clear an existing path
 * before reuse.
 */
package com.neusoft.ruidao.makecourse.util;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

import org.apache.http.util.EncodingUtils;

/**
 * 文件相关操作
 */
public class FileUtils {
	public static String readFile(String path) {
		String res = null;
		FileInputStream fin = null;
		try {
			
		    fin = new FileInputStream(path);  
		    // For a local file stream, available() gives the remaining length, so the whole file
		    // is read in one call. If opening or reading fails, the method returns null.
		    int length = fin.available();  
		    byte [] buffer = new byte[length];  
		    fin.read(buffer);       
		    res = EncodingUtils.getString(buffer, "UTF-8");   	
	    } catch(Exception e){  
		    e.printStackTrace();  
	    } finally {
	    	// If the file could not be opened, fin is still null; the exception raised here is
	    	// caught and printed.
	    	try {
	    		fin.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
	    }  
		return res;
	}
	
	/**
	 * 删除文件或文件夹以及它包含的所有文件
	 * @param fileOrDirectory
	 */
	public static void deleteRecursively(File fileOrDirectory) {
		if (fileOrDirectory.exists()) {
			String name = fileOrDirectory.getAbsolutePath();
			// The target is first renamed to its path with the digits of currentTimeMillis
			// appended, which frees the original path at once. For example, /a/b becomes /a/b
			// followed by those digits.
			name += System.currentTimeMillis();
			File newDir = new File(name);
			fileOrDirectory.renameTo(newDir);
			// If renameTo failed, newDir does not exist and neither branch runs, so the original
			// is left in place.
			if (newDir.isFile()) {
				newDir.delete();
			} else if (newDir.isDirectory()) {
				File[] files = newDir.listFiles();
				if (null == files || 0 == files.length) {
					newDir.delete();
				} else {
					for (int i = 0; i < files.length; i++) {
						// Each child is renamed and deleted the same way, so the directory is
						// empty before its own delete.
						deleteRecursively(files[i]);
					}
					newDir.delete();
				}
			}
		}
	}

	
	/**
	 * 保存对象到文件
	 * 
	 * @param obj
	 *            序列化对象
	 * @param path
	 *            文件路径
	 */
	public static void saveObject(Object obj, String path) {

		ObjectOutputStream oos = null;
		FileOutputStream out = null;
		File file = new File(path);
		if (file.isDirectory()) {
			deleteRecursively(file);
		}
		if (file.exists() && file.isFile()) {
			file.delete();
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			out = new FileOutputStream(path);
			oos = new ObjectOutputStream(out);
			oos.writeObject(obj);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.log("SaveDataToLocalCache error : " + e.toString());
		} finally {
			try {
				// out is closed before oos. If either stream was never opened, the exception is
				// caught and printed.
				out.close();
				oos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
	public static boolean isStorageRemovable() {
		boolean b = true;
		int version = Build.VERSION.SDK_INT;
		// isExternalStorageRemovable exists only from API 9, so older devices are treated as
		// having removable storage.
		if (version >= 9) {
			b = Environment.isExternalStorageRemovable();
		}
		return b;
	}

	
	/**
	 * cutSrc and cover must be non-null. Returns false if the source is missing, is not a readable
	 * file, the destination exists and cover is false, or the copy fails. The source is deleted
	 * only after a full copy.
	 */
	public static boolean copyFile(File srcFile, File dest, Boolean cutSrc, Boolean cover) {
		FileInputStream src = null;
		FileOutputStream out = null;
		boolean result = false;
		
		//1，如果源文件不存在，则不进行搬运
		if (srcFile.exists() && srcFile.isFile() && srcFile.canRead()) {
			//2，保证目标文件夹存在，不存在，则创建文件夹
			if (!dest.getParentFile().exists()) {
				dest.getParentFile().mkdirs();
			}
			//3，如果目标文件存在，且允许覆盖，则删除原文件。
			if (dest.exists() && cover) {
				dest.delete();
			} else if (dest.exists()) {
				return result;
			}
			//4，如果目标文件不存在，则创建文件
			if(!dest.exists() || !dest.isFile()) {
				try {
					dest.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			
			try {
				src = new FileInputStream(srcFile);
				out = new FileOutputStream(dest);
				byte[] buf = new byte[1024];
				int bytesRead;
				// The copy runs in 1024-byte chunks until read returns -1 at end of file.
				while ((bytesRead = src.read(buf)) > 0) {
					out.write(buf, 0, bytesRead);
				}
			} catch (Exception e) {
				// Returning here still runs the finally block, so both streams are closed and the
				// source is kept.
				return result;
			} finally {
				try {
					src.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					out.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The result is true even if deleting the source fails after a full copy.
			if (cutSrc) {
				srcFile.delete();
			}
			result = true;
		}
		return result;
	}


	/**
	 * Replaces the file: deletes it, recreates it and writes the content with the platform default
	 * charset. It returns false if the file cannot be created, for example when its parent
	 * directory is missing.
	 */
	public static boolean writeFile(String path, String content) {
		boolean result = false;
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return result;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(path);
			out.write(content.getBytes());
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				out.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
		return result;
	}


	public static int getSdkVersion() {
		int v = 0;
		try {
			// SDK is a string field; a value that is not numeric is printed and gives 0.
			v = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return v;
	}
	
	
}

package com.neusoft.ruidao.makecourse.audio;

import c.c.a.c.b_2;
import c.c.a.c.c_2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

/**
  *       按时间截取 CBR 编码的 Mp3 片段
  */
 public class Mp3Cutter {
  private File file;
  //44100Hz 下一帧（1152 个采样）的毫秒数，当前未使用
  private static double frameFactor = 26.122448979591837;
  
  public Mp3Cutter(File mp3File) {
   file = mp3File;
  }
  
  private byte[] readSegment(int startTime, int endTime) {
	  byte[] info = null;
	  RandomAccessFile raf = null;
	  try {
	  c_2 mFile = new c_2(file);
	  b_2 mp3Head = (b_2) mFile.b();
	  //只处理CBR编码的Mp3
	  if (mp3Head.l()) {
		  System.out.println("Not support VBR mp3 now!!");
		  return null;
	  }
	  long bytesStart = mp3Head.a();
	  // 总时长（毫秒）
	  int totalLength = mp3Head.g() * 1000;
	  long bitRate = mp3Head.k();
	  		  // 按比特率把毫秒换算成字节偏移，得到开始点和终止点。
	  		  // 如果要截取的时长超过文件本身时长，则以文件原长为结尾，否则按照（startBytes+(endAt - startAt)）作为截取的子文件数据
	  long startBytes = bytesStart + 1024 * bitRate / 8 / 1000 * startTime;
	  long endBytes = startBytes + 1024 * bitRate / 8 / 1000 * (endTime - startTime);
	  // Past the total length, the segment runs to the end of the file.
	  if (endTime > totalLength) {
	  	  endBytes = file.length() - 1;
	  }
	  raf = new RandomAccessFile(file, "r");
	  try {
	  raf.seek(startBytes);
	  // The segment size must fit in an int.
	  info = new byte[(int)(endBytes - startBytes)];
	  raf.read(info);//read the part of Byte
	  } catch (Exception e) {
	  e.printStackTrace();
	  }
	  } catch (Exception e) {
		  e.printStackTrace();
	  } finally {
		  if (null != raf) {
			  try {
				raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		  }
	  }
	  // Null when the file is rejected or reading fails.
	  return info;
  }
  
  public void saveSegment(File target, int startAt, int endAt) {
	  byte[] data = extractSegment(startAt, endAt);
	  // A null or empty segment writes no file.
	  if (data != null && data.length >= 1) {
		  List data_s = new ArrayList();
		  data_s.add(data);
		  BytesFileWriter.writeChunks(target, data_s);
	  }
  }
  /**
   * Extract the mp3 as the begin end position in given time
   *
   * @param startAt 开始时间（毫秒）
   * @param endAt 结束时间（毫秒）
   */
  public byte[] extractSegment(int startAt, int endAt) {
	  return readSegment(startAt, endAt);
  }
 }

/*
 * Cuts a time range out of a constant-bit-rate MP3 by turning milliseconds into byte offsets and
 * copying those raw bytes. saveSegment calls extractSegment, which calls readSegment. saveSegment
 * then passes the one resulting array to BytesFileWriter.writeChunks as a one-element list. VBR
 * files and read failures give null or an empty result, and in that case saveSegment writes
 * nothing.
 */
package com.neusoft.ruidao.makecourse.audio;

import org.jaudiotagger.audio.mp3.MP3AudioHeader;
import org.jaudiotagger.audio.mp3.MP3File;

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
	  MP3File mFile = new MP3File(file);
	  MP3AudioHeader mp3Head = (MP3AudioHeader) mFile.getAudioHeader();
	  //只处理CBR编码的Mp3
	  if (mp3Head.isVariableBitRate()) {
		  System.out.println("Not support VBR mp3 now!!");
		  return null;
	  }
	  long bytesStart = mp3Head.getMp3StartByte();
	  // 总时长（毫秒）
	  int totalLength = mp3Head.getTrackLength() * 1000;
	  long bitRate = mp3Head.getBitRateAsNumber();
	  		  // 按比特率把毫秒换算成字节偏移，得到开始点和终止点。
	  		  // 如果要截取的时长超过文件本身时长，则以文件原长为结尾，否则按照（startBytes+(endAt - startAt)）作为截取的子文件数据
	  long startBytes = bytesStart + 1024 * bitRate / 8 / 1000 * startTime;
	  long endBytes = startBytes + 1024 * bitRate / 8 / 1000 * (endTime - startTime);
	  // Only the end is clamped. The start offset is used as computed, and file.length() also
	  // covers any bytes that follow the audio frames.
	  if (endTime > totalLength) {
	  	  endBytes = file.length();
	  }
	  raf = new RandomAccessFile(file, "r");
	  try {
	  raf.seek(startBytes);
	  // The array size comes from the offsets alone. If the file is shorter, read fills fewer
	  // bytes and the rest of the array stays zero.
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
	  return info;
  }
  
  public void saveSegment(File target, int startAt, int endAt) {
	  byte[] data = extractSegment(startAt, endAt);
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

/*
 * Records audio and encodes it to MP3 through jump3r, and joins finished recordings into one file.
 * start, stop, pause and resume only set volatile flags and callInfo; start hands this recorder to
 * a new Mp3EncodeThread, and status is reported through handler. The encoder is a single static
 * Lame and its flags, guarded by the class lock: initEncoder must run before encode and flush, and
 * close releases it. mixSegments copies the frames of each segment file in order, after skipping
 * any leading ID3v2 tag.
 */
package com.neusoft.ruidao.makecourse.api;

import android.os.Handler;

import de.sciss.jump3r.mp3.BitStream;
import de.sciss.jump3r.mp3.GainAnalysis;
import de.sciss.jump3r.mp3.ID3Tag;
import de.sciss.jump3r.mp3.Lame;
import de.sciss.jump3r.mp3.LameGlobalFlags;
import de.sciss.jump3r.mp3.MPEGMode;
import de.sciss.jump3r.mp3.Presets;
import de.sciss.jump3r.mp3.Quantize;
import de.sciss.jump3r.mp3.QuantizePVT;
import de.sciss.jump3r.mp3.Reservoir;
import de.sciss.jump3r.mp3.Takehiro;
import de.sciss.jump3r.mp3.VBRTag;
import de.sciss.jump3r.mp3.Version;
import de.sciss.jump3r.mpg.Common;
import de.sciss.jump3r.mpg.Interface;
import de.sciss.jump3r.mpg.MPGLib;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * 录音并编码为MP3。录音与编码在Mp3EncodeThread中进行，状态通过handler发出：
 * 1 开始，3 暂停，4 继续，2 结束（obj为callInfo），5 结束后继续录下一段（callInfo.enabled时），负数为错误。
 * 编码交给jump3r（LAME的Java移植）。
 */
public class MP3Recorder {
	int sampleRate;
	Handler handler;
	String filePath;
	volatile boolean isRecording = false;
	volatile boolean isPaused = false;
	volatile boolean isCanceled = false;
	/** 录音结束后要执行的调用，始终不为null */
	volatile MethodCallInfo callInfo = new MethodCallInfo();
	/**
	 * Null until the first start; isStarted treats null as not started.
	 */
	private Thread encodeThread;

	/** 编码器，同一时间只有一个录音在编码 */
	private static Lame lame;
	private static LameGlobalFlags flags;

	public MP3Recorder(String filePath, int sampleRate) {
		this.filePath = filePath;
		this.sampleRate = sampleRate;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 开始录音
	 */
	public void start() {
		// Both flags are set before Thread.start, so the new thread sees them already set.
		isRecording = true;
		isPaused = false;
		// Each call creates a new thread, and the field then refers only to the newest one.
		encodeThread = new Mp3EncodeThread(this);
		encodeThread.start();
	}

	/**
	 * 停止录音，录音线程写完文件后发出消息2
	 */
	public void stop() {
		// Only the flags change here, so stop returns before the file is finished.
		isPaused = false;
		isRecording = false;
	}

	/**
	 * 停止录音，并记录结束后要执行的调用
	 */
	public void stop(MethodCallInfo info) {
		// The call info is stored before isRecording drops, so it is already in place when
		// recording ends.
		setMethodCallInfo(info);
		stop();
	}

	public void pause() {
		isPaused = true;
	}

	public void resume() {
		isPaused = false;
	}

	/**
	 * @return 正在录音且未暂停
	 */
	public boolean isRecording() {
		return isRecording && !isPaused;
	}

	/**
	 * @return 录音未结束且已暂停（结束后的暂停请求不算）
	 */
	public boolean isPaused() {
		return isRecording && isPaused;
	}

	/**
	 * @return 录音线程仍在运行
	 */
	public boolean isStarted() {
		return encodeThread != null && encodeThread.isAlive();
	}

	/**
	 * null 表示结束后不执行任何调用
	 */
	public void setMethodCallInfo(MethodCallInfo info) {
		// Replacing null with an empty info means readers of callInfo need no null check.
		callInfo = info != null ? info : new MethodCallInfo();
	}

	/**
	 * 初始化编码器（CBR，不写VBR/Info帧和ID3标签，便于各段直接拼接）
	 */
	static synchronized void initEncoder(int inSampleRate, int channels, int outSampleRate, int kbps) {
		// A fresh Lame and module set is built on each call, and the modules are wired to each
		// other by hand before lame_init is called.
		lame = new Lame();
		GainAnalysis ga = new GainAnalysis();
		BitStream bs = new BitStream();
		Presets presets = new Presets();
		QuantizePVT qupvt = new QuantizePVT();
		Quantize qu = new Quantize();
		VBRTag vbr = new VBRTag();
		Version ver = new Version();
		ID3Tag id3 = new ID3Tag();
		Reservoir rv = new Reservoir();
		Takehiro tak = new Takehiro();
		MPGLib mpg = new MPGLib();
		Interface intf = new Interface();
		Common common = new Common();
		lame.setModules(ga, bs, presets, qupvt, qu, vbr, ver, id3, mpg);
		bs.setModules(ga, mpg, ver, vbr);
		id3.setModules(bs, ver);
		presets.setModules(lame);
		qu.setModules(bs, rv, qupvt, tak);
		// This needs lame's psy model, so lame must already exist.
		qupvt.setModules(tak, rv, lame.enc.psy);
		rv.setModules(bs);
		tak.setModules(qupvt);
		vbr.setModules(lame, bs, ver);
		mpg.setModules(intf, common);
		intf.setModules(vbr, common);

		// These settings take effect only through lame_init_params at the end, so every field must
		// be set before that call.
		flags = lame.lame_init();
		flags.num_channels = channels;
		flags.in_samplerate = inSampleRate;
		flags.out_samplerate = outSampleRate;
		flags.brate = kbps;
		// One channel gives mono; any other count gives joint stereo.
		flags.mode = channels == 1 ? MPEGMode.MONO : MPEGMode.JOINT_STEREO;
		flags.quality = 5;
		flags.bWriteVbrTag = false;
		id3.id3tag_init(flags);
		// This is cleared after id3tag_init rather than before, so the value set here is the one
		// that stands.
		flags.write_id3tag_automatic = false;
		lame.lame_init_params(flags);
	}

	/**
	 * 编码16位PCM，单声道时只用left
	 * 
	 * @return 写入mp3buf的字节数，负数为错误
	 */
	static synchronized int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
		// left and right must each hold at least samples values, and right is read even in mono,
		// so it must not be null.
		int[] l = new int[samples];
		int[] r = new int[samples];
		for (int i = 0; i < samples; i++) {
			// Shifting left by 16 moves a 16-bit sample into the top of the 32-bit range that
			// lame_encode_buffer_int takes, for example 1000 becomes 65,536,000.
			l[i] = left[i] << 16;
			r[i] = right[i] << 16;
		}
		// The whole of mp3buf is offered as output space.
		return lame.lame_encode_buffer_int(flags, l, r, samples, mp3buf, 0, mp3buf.length);
	}

	/**
	 * 输出编码器中剩余的帧
	 */
	static synchronized int flush(byte[] mp3buf) {
		return lame.lame_encode_flush(flags, mp3buf, 0, mp3buf.length);
	}

	static synchronized void close() {
		// After the first close lame is null, so a second call does nothing.
		if (lame != null) {
			lame.lame_close(flags);
			lame = null;
			flags = null;
		}
	}

	/**
	 * 按顺序把各段录音拼接成一个mp3文件（各段参数相同，跳过开头的ID3v2标签后直接拼接帧）。
	 * 失败时不留下输出文件。
	 */
	public static void mixSegments(List<RecordSegment> segments, String outPath) {
		// Kept null until the file is opened, so the catch block knows whether there is anything
		// to close.
		OutputStream os = null;
		try {
			os = new FileOutputStream(outPath);
			byte[] buffer = new byte[4096];
			for (RecordSegment segment : segments) {
				// Buffered so that skipId3v2 can use mark and reset.
				InputStream is = new BufferedInputStream(new FileInputStream(segment.path));
				try {
					skipId3v2(is);
					int read;
					// read returns -1 at end of stream, which ends the copy.
					while ((read = is.read(buffer)) > 0) {
						os.write(buffer, 0, read);
					}
				} finally {
					is.close();
				}
			}
			// Closing and then nulling on success stops the catch block from closing the stream a
			// second time.
			os.close();
			os = null;
		} catch (IOException e) {
			e.printStackTrace();
			if (os != null) {
				try {
					os.close();
				} catch (IOException e1) {
				}
			}
			// Removes the partly written output so that a failed join leaves no file behind.
			new File(outPath).delete();
		}
	}

	/**
	 * 跳过流开头的ID3v2标签（若有）
	 */
	private static void skipId3v2(InputStream is) throws IOException {
		// The mark covers the 10 header bytes, so reset can rewind them when no tag is found.
		is.mark(10);
		byte[] header = new byte[10];
		int n = 0;
		// read may return fewer bytes than asked, so this loops until 10 bytes are read or the
		// stream ends.
		while (n < 10) {
			int read = is.read(header, n, 10 - n);
			if (read < 0) break;
			n += read;
		}
		if (n == 10 && header[0] == 'I' && header[1] == 'D' && header[2] == '3') {
			// ID3v2 stores the size as four bytes of 7 bits each; bytes 00 00 02 01 give 2<<7 | 1
			// = 257. The size excludes the 10-byte header already read.
			long size = ((header[6] & 0x7f) << 21) | ((header[7] & 0x7f) << 14) | ((header[8] & 0x7f) << 7) | (header[9] & 0x7f);
			while (size > 0) {
				long skipped = is.skip(size);
				// skip may skip less than asked, and a zero result ends the loop rather than
				// spinning at end of file.
				if (skipped <= 0) break;
				size -= skipped;
			}
		} else {
			// Short files and files that do not start with "ID3" are rewound, so their first bytes
			// are copied too.
			is.reset();
		}
	}
}

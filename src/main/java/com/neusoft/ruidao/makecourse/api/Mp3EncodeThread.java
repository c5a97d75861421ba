/*
 * Records microphone audio and encodes it to an MP3 file on a background thread, driven by fields
 * of the shared MP3Recorder. Each pass of its loop it polls isRecording and isPaused, and it
 * reports to the recorder's handler with message codes. The codes are 1 for started, 3 for paused,
 * 4 for resumed and negative values for failures. On normal completion it sends 2, then optionally
 * 5, both carrying callInfo. The native encoder is initialised before recording starts and closed
 * in a finally block, and a canceled recording's file is deleted at the end.
 */
package com.neusoft.ruidao.makecourse.api;

import android.media.AudioRecord;
import android.os.Message;
import android.os.Process;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class Mp3EncodeThread extends Thread {
    final MP3Recorder recorder;

    Mp3EncodeThread(MP3Recorder recorder) {
        this.recorder = recorder;
    }

    public void run() {
        try {
            // On Android, lower values mean higher scheduling priority, so this thread is favoured
            // over normal ones.
            Process.setThreadPriority(-19);
            int bufferRead = 0;
            int bufferSize = AudioRecord.getMinBufferSize(this.recorder.sampleRate, 16, 2);
            // A negative minimum size means the platform rejected the parameters; code -1 is
            // posted and nothing is opened.
            if (bufferSize < 0) {
                if (this.recorder.handler != null) {
                    this.recorder.handler.sendEmptyMessage(-1);
                }
                return;
            } else {
                FileOutputStream os;
                AudioRecord audioRecord = new AudioRecord(1, this.recorder.sampleRate, 16, 2, bufferSize * 2);
                // The size comes from the sample rate: at 44100 Hz this holds 441000 samples,
                // though each read below asks for only bufferSize of them.
                short[] buffer = new short[((this.recorder.sampleRate * 2) * 1) * 5];
                // Sized from the sample buffer: 441000 samples give 7200 + 441000 × 2 × 1.25 =
                // 1,109,700 bytes.
                byte[] mp3Buffer = new byte[((int) (7200.0d + (((double) buffer.length) * 2.0d) * 1.25d))];
                try {
                    os = new FileOutputStream(new File(this.recorder.filePath));
                } catch (FileNotFoundException e) {
                    // If the file cannot be opened, code -2 is posted and the recorder is released
                    // before the encoder is initialised.
                    if (this.recorder.handler != null) {
                        this.recorder.handler.sendEmptyMessage(-2);
                    }
                    audioRecord.release();
                    return;
                }
                // Must come before any encode call; from here on, the outer finally closes the
                // encoder.
                MP3Recorder.initEncoder(this.recorder.sampleRate, 1, this.recorder.sampleRate, 32);
                try {
                    try {
                        audioRecord.startRecording();
                    } catch (IllegalStateException e) {
                        // A failed start posts -3, and the outer finally still closes the file and
                        // encoder and clears isRecording.
                        if (this.recorder.handler != null) {
                            this.recorder.handler.sendEmptyMessage(-3);
                        }
                        audioRecord.release();
                        return;
                    }
                    try {
                        if (this.recorder.handler != null) {
                            this.recorder.handler.sendEmptyMessage(1);
                        }
                        boolean isPausing = false;
                        // While paused, the loop keeps cycling without reading, posting 3 once on
                        // entering the pause and 4 once on leaving it.
                        while (this.recorder.isRecording) {
                            if (this.recorder.isPaused) {
                                if (!isPausing) {
                                    this.recorder.handler.sendEmptyMessage(3);
                                    isPausing = true;
                                }
                            } else {
                                if (isPausing) {
                                    this.recorder.handler.sendEmptyMessage(4);
                                    isPausing = false;
                                }
                                // A negative read is an error (-4) and ends the loop; a zero read
                                // simply tries again.
                                bufferRead = audioRecord.read(buffer, 0, bufferSize);
                                if (bufferRead < 0) {
                                    if (this.recorder.handler != null) {
                                        this.recorder.handler.sendEmptyMessage(-4);
                                    }
                                    break;
                                } else if (bufferRead != 0) {
                                    // The same samples go in as both input arguments. The result
                                    // is the number of MP3 bytes placed in mp3Buffer, or a
                                    // negative value on failure (-5).
                                    bufferRead = MP3Recorder.encode(buffer, buffer, bufferRead, mp3Buffer);
                                    if (bufferRead < 0) {
                                        if (this.recorder.handler != null) {
                                            this.recorder.handler.sendEmptyMessage(-5);
                                        }
                                        break;
                                    } else if (bufferRead != 0) {
                                        try {
                                            os.write(mp3Buffer, 0, bufferRead);
                                        } catch (IOException e2) {
                                            if (this.recorder.handler != null) {
                                                this.recorder.handler.sendEmptyMessage(-6);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // Flush runs however the loop ended and writes out whatever encoded bytes
                        // the encoder still holds.
                        bufferRead = MP3Recorder.flush(mp3Buffer);
                        if (bufferRead < 0 && this.recorder.handler != null) {
                            this.recorder.handler.sendEmptyMessage(-5);
                        }
                        if (bufferRead > 0) {
                            try {
                                os.write(mp3Buffer, 0, bufferRead);
                            } catch (IOException e22) {
                                if (this.recorder.handler != null) {
                                    this.recorder.handler.sendEmptyMessage(-6);
                                }
                            }
                        }
                        try {
                            // A failed close here posts -7; the outer finally closes the stream
                            // again and ignores any error.
                            os.close();
                        } catch (IOException e222) {
                            if (this.recorder.handler != null) {
                                this.recorder.handler.sendEmptyMessage(-7);
                            }
                        }
                    } finally {
                        // Stops and releases the microphone however the loop exits.
                        audioRecord.stop();
                        audioRecord.release();
                    }
                } finally {
                    try {
                        os.close();
                    } catch (IOException e3) {
                    }
                    MP3Recorder.close();
                    // Cleared on every exit from the block, so the recorder's state shows the
                    // session as ended even after a failure.
                    this.recorder.isRecording = false;
                }
                // Completion messages go out only for a recording that was not canceled. Message 2
                // carries callInfo with filePath filled in, and 5 follows when callInfo is
                // enabled.
                if (this.recorder.handler != null && !this.recorder.isCanceled) {
                    Message msg = new Message();
                    msg.what = 2;
                    this.recorder.callInfo.filePath = this.recorder.filePath;
                    msg.obj = this.recorder.callInfo;
                    this.recorder.handler.sendMessage(msg);
                    if (this.recorder.callInfo != null && this.recorder.callInfo.enabled) {
                        msg = new Message();
                        msg.what = 5;
                        msg.obj = this.recorder.callInfo;
                        this.recorder.handler.sendMessage(msg);
                    }
                }
            }
        } catch (Exception e2222) {
            // errors are ignored; a canceled recording is still cleaned up below
        }
        // Reached after the body finishes or throws, but not after the early returns above. The
        // flag is reset so the next recording does not start out canceled.
        if (this.recorder.isCanceled) {
            new File(this.recorder.filePath).delete();
            this.recorder.isCanceled = false;
        }
    }
}

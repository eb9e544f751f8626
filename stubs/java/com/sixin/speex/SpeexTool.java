// Replacement for the Speex voice recorder library: records from the microphone into an Ogg
// Speex file and decodes one to WAV for playback, with the codec of javasound-speex.
package com.sixin.speex;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import org.xiph.speex.OggSpeexWriter;
import org.xiph.speex.SpeexEncoder;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class SpeexTool {
    private static final String TAG = "SpeexTool";
    private static final int SAMPLE_RATE = 8000;
    private static final int NARROWBAND = 0;
    private static final int QUALITY = 8;

    private static volatile boolean recording;
    private static Thread recorderThread;

    /** Starts recording to path on a thread of its own, ending any recording still running. */
    public static synchronized void start(final String path) {
        stop();
        recording = true;
        recorderThread = new Thread(new Runnable() {
            @Override
            public void run() {
                record(path);
            }
        }, TAG);
        recorderThread.start();
    }

    /** Ends the recording and returns once its file is closed. */
    public static synchronized void stop() {
        recording = false;
        if (recorderThread != null) {
            try {
                recorderThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            recorderThread = null;
        }
    }

    private static void record(String path) {
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        SpeexEncoder encoder = new SpeexEncoder();
        encoder.init(NARROWBAND, QUALITY, SAMPLE_RATE, 1);
        short[] frame = new short[encoder.getFrameSize()];
        byte[] packet = new byte[frame.length * 2];
        OggSpeexWriter writer = new OggSpeexWriter(NARROWBAND, SAMPLE_RATE, 1, 1, false);
        try {
            writer.open(path);
            writer.writeHeader("");
            recorder.startRecording();
            int filled = 0;
            while (recording) {
                int read = recorder.read(frame, filled, frame.length - filled);
                if (read < 0) {
                    break;
                }
                filled += read;
                if (filled == frame.length) {
                    encoder.processData(frame, 0, frame.length);
                    writer.writePacket(packet, 0, encoder.getProcessedData(packet, 0));
                    filled = 0;
                }
            }
            recorder.stop();
            writer.close();
        } catch (IOException | IllegalStateException e) {
            Log.e(TAG, "recording to " + path + " failed", e);
        } finally {
            recorder.release();
        }
    }

    /** Decodes the Ogg Speex file to a 16-bit PCM WAV file and plays that. */
    public static void decodeSpx(Context context, String spxPath, String wavPath) {
        try {
            AudioInputStream speex = AudioSystem.getAudioInputStream(new File(spxPath));
            javax.sound.sampled.AudioFormat source = speex.getFormat();
            javax.sound.sampled.AudioFormat pcm = new javax.sound.sampled.AudioFormat(
                    source.getSampleRate(), 16, source.getChannels(), true, false);
            AudioSystem.write(AudioSystem.getAudioInputStream(pcm, speex), AudioFileFormat.Type.WAVE, new File(wavPath));
            speex.close();

            MediaPlayer player = new MediaPlayer();
            player.setDataSource(wavPath);
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.prepare();
            player.start();
        } catch (Exception e) {
            Log.e(TAG, "playing " + spxPath + " failed", e);
        }
    }
}

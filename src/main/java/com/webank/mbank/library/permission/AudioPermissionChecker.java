/*
 * Probes the microphone by opening a 16 kHz mono 16-bit PCM recorder, reading one buffer and
 * always releasing the recorder. The result is true only when that read returned data, so any
 * error or exception counts as no access.
 */
package com.webank.mbank.library.permission;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

public class AudioPermissionChecker {

    /**
     * 检测是否有录音权限：试录一小段，录不到声音数据则返回false
     */
    public static boolean isAudioAvailable(final Context context) {
        int sampleRate = 16000;
        int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        // getMinBufferSize returns a negative error code when the device rejects these parameters.
        if (bufferSize <= 0) {
            return false;
        }
        AudioRecord audioRecord = null;
        boolean isAudioAvailable = false;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            // Without the permission the recorder does not start, or delivers no data.
            if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                byte[] buffer = new byte[bufferSize];
                // At 16 kHz, 16-bit mono audio is 32000 bytes a second, so a buffer of 1280 bytes,
                // for example, holds 40 ms. A result of zero or a negative error code counts as
                // unavailable.
                isAudioAvailable = audioRecord.read(buffer, 0, buffer.length) > 0;
            }
            audioRecord.stop();
        } catch (final Exception e) {
            // A recorder that failed to initialize throws on startRecording; the exception is
            // caught here and leaves the result false.
            Log.e("AudioPermissionChecker", Log.getStackTraceString(e));
        } finally {
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
        return isAudioAvailable;
    }
}

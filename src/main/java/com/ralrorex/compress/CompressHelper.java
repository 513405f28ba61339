package com.ralrorex.compress;

import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * 视频压缩：用系统编解码器把视频轨重新编码为较低码率的 H.264（分辨率不变），音频轨原样复制，输出 MP4。
 * The work runs on its own thread; every listener callback is delivered on the main thread.
 */
public class CompressHelper {
    private static final String TAG = "CompressHelper";
    private static final String OUTPUT_MIME = "video/avc";
    /** 目标视频码率（bit/s）。 */
    private static final int TARGET_BIT_RATE = 1500 * 1000;
    private static final int DEFAULT_FRAME_RATE = 30;
    private static final long TIMEOUT_US = 10000;

    public interface CompressListener {
        void onStart();

        void onFinish();

        void onFail();

        /**
         * @param progress 0 到 100
         */
        void onProgress(float progress);
    }

    public static void compress(final String srcPath, final String destPath, final CompressListener listener) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success;
                try {
                    success = transcode(srcPath, destPath, mainHandler, listener);
                } catch (Exception e) {
                    Log.e(TAG, "compress failed", e);
                    success = false;
                }
                if (!success) {
                    new File(destPath).delete();
                }
                final boolean result = success;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result) {
                            listener.onFinish();
                        } else {
                            listener.onFail();
                        }
                    }
                });
            }
        }, "video-compress").start();
    }

    private static boolean transcode(String srcPath, String destPath, final Handler mainHandler,
                                     final CompressListener listener) throws Exception {
        MediaExtractor videoExtractor = new MediaExtractor();
        MediaExtractor audioExtractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        boolean muxerStarted = false;
        try {
            videoExtractor.setDataSource(srcPath);
            int videoTrack = selectTrack(videoExtractor, "video/");
            if (videoTrack < 0) {
                return false;
            }
            videoExtractor.selectTrack(videoTrack);
            MediaFormat inputFormat = videoExtractor.getTrackFormat(videoTrack);
            int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
            long durationUs = inputFormat.containsKey(MediaFormat.KEY_DURATION)
                    ? inputFormat.getLong(MediaFormat.KEY_DURATION) : 0;
            int frameRate = DEFAULT_FRAME_RATE;
            try {
                if (inputFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                    frameRate = inputFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                }
            } catch (ClassCastException e) {
                // Some extractors store the frame rate as a float; the default is used then.
            }
            int rotation = inputFormat.containsKey("rotation-degrees")
                    ? inputFormat.getInteger("rotation-degrees") : 0;

            MediaFormat outputFormat = MediaFormat.createVideoFormat(OUTPUT_MIME, width, height);
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, TARGET_BIT_RATE);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder = MediaCodec.createEncoderByType(OUTPUT_MIME);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();

            inputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inputFormat, null, null, 0);
            decoder.start();

            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxer.setOrientationHint(rotation);
            audioExtractor.setDataSource(srcPath);
            int audioTrack = selectTrack(audioExtractor, "audio/");
            int muxerAudioTrack = -1;
            if (audioTrack >= 0) {
                audioExtractor.selectTrack(audioTrack);
                muxerAudioTrack = muxer.addTrack(audioExtractor.getTrackFormat(audioTrack));
            }
            int muxerVideoTrack = -1;

            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            boolean inputDone = false;
            boolean decoderDone = false;
            boolean encoderDone = false;
            int lastPercent = -1;
            int encoderInput = -1;
            while (!encoderDone) {
                // 1. Compressed samples into the decoder.
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        ByteBuffer buffer = decoder.getInputBuffer(index);
                        int size = videoExtractor.readSampleData(buffer, 0);
                        if (size < 0) {
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(index, 0, size, videoExtractor.getSampleTime(), 0);
                            videoExtractor.advance();
                        }
                    }
                }
                // 2. Decoded frames into the encoder, once the encoder has a free input buffer.
                if (!decoderDone) {
                    if (encoderInput < 0) {
                        encoderInput = encoder.dequeueInputBuffer(TIMEOUT_US);
                    }
                    int index = encoderInput >= 0 ? decoder.dequeueOutputBuffer(info, TIMEOUT_US) : -1;
                    if (index >= 0) {
                        boolean endOfStream = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                        if (info.size > 0) {
                            Image frame = decoder.getOutputImage(index);
                            Image target = encoder.getInputImage(encoderInput);
                            copyImage(frame, target);
                            encoder.queueInputBuffer(encoderInput, 0, width * height * 3 / 2,
                                    info.presentationTimeUs, endOfStream ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
                            encoderInput = -1;
                            if (frame != null) {
                                frame.close();
                            }
                            if (durationUs > 0) {
                                final int percent = (int) Math.min(99, info.presentationTimeUs * 100 / durationUs);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onProgress(percent);
                                        }
                                    });
                                }
                            }
                        }
                        decoder.releaseOutputBuffer(index, false);
                        if (endOfStream) {
                            if (encoderInput >= 0) {
                                encoder.queueInputBuffer(encoderInput, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                encoderInput = -1;
                            }
                            decoderDone = true;
                        }
                    }
                }
                // 3. Encoded samples into the muxer.
                int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    muxerVideoTrack = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                    muxerStarted = true;
                } else if (index >= 0) {
                    ByteBuffer encoded = encoder.getOutputBuffer(index);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // The codec config already went to the muxer with the output format.
                        info.size = 0;
                    }
                    if (info.size > 0 && muxerStarted) {
                        encoded.position(info.offset);
                        encoded.limit(info.offset + info.size);
                        muxer.writeSampleData(muxerVideoTrack, encoded, info);
                    }
                    encoder.releaseOutputBuffer(index, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        encoderDone = true;
                    }
                }
            }
            if (!muxerStarted) {
                return false;
            }
            // 4. The audio track is copied unchanged.
            if (muxerAudioTrack >= 0) {
                MediaFormat audioFormat = audioExtractor.getTrackFormat(audioTrack);
                int capacity = audioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                        ? audioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
                ByteBuffer buffer = ByteBuffer.allocate(capacity);
                MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
                while (true) {
                    int size = audioExtractor.readSampleData(buffer, 0);
                    if (size < 0) {
                        break;
                    }
                    audioInfo.set(0, size, audioExtractor.getSampleTime(),
                            (audioExtractor.getSampleFlags() & MediaExtractor.SAMPLE_FLAG_SYNC) != 0
                                    ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                    muxer.writeSampleData(muxerAudioTrack, buffer, audioInfo);
                    audioExtractor.advance();
                }
            }
            return true;
        } finally {
            videoExtractor.release();
            audioExtractor.release();
            if (decoder != null) {
                try {
                    decoder.stop();
                } catch (IllegalStateException ignored) {
                }
                decoder.release();
            }
            if (encoder != null) {
                try {
                    encoder.stop();
                } catch (IllegalStateException ignored) {
                }
                encoder.release();
            }
            if (muxer != null) {
                try {
                    if (muxerStarted) {
                        muxer.stop();
                    }
                } catch (IllegalStateException ignored) {
                }
                muxer.release();
            }
        }
    }

    private static int selectTrack(MediaExtractor extractor, String mimePrefix) {
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
            if (mime != null && mime.startsWith(mimePrefix)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Copies a YUV 4:2:0 frame plane by plane, honouring each image's row and pixel strides.
     */
    private static void copyImage(Image source, Image target) {
        if (source == null || target == null) {
            return;
        }
        int width = Math.min(source.getWidth(), target.getWidth());
        int height = Math.min(source.getHeight(), target.getHeight());
        Image.Plane[] from = source.getPlanes();
        Image.Plane[] to = target.getPlanes();
        for (int p = 0; p < 3; p++) {
            int planeWidth = p == 0 ? width : width / 2;
            int planeHeight = p == 0 ? height : height / 2;
            ByteBuffer in = from[p].getBuffer();
            ByteBuffer out = to[p].getBuffer();
            int inRow = from[p].getRowStride();
            int outRow = to[p].getRowStride();
            int inPixel = from[p].getPixelStride();
            int outPixel = to[p].getPixelStride();
            for (int y = 0; y < planeHeight; y++) {
                for (int x = 0; x < planeWidth; x++) {
                    out.put(y * outRow + x * outPixel, in.get(y * inRow + x * inPixel));
                }
            }
        }
    }
}

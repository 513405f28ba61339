/*
 * Runs an optional native compression of one image file on its own thread and reports completion
 * through a shared CountDownLatch. When compress is false the file is left alone and the run
 * counts as successful, so a caller waiting on the latch is released either way.
 */
package com.evrovan.groupwenwen.util.imagecompress;

import android.util.Log;

import java.util.concurrent.CountDownLatch;

import net.bither.util.NativeBitmapUtil;

public class BitmapCompressThread extends Thread {

	CountDownLatch latch;
	Boolean result;
	String sourcePath;
	String targetPath;
	boolean compress = false;

	public BitmapCompressThread(CountDownLatch latch, Boolean result,
			String sourcePath, String targetPath, boolean compress) {
		super();
		this.latch = latch;
		this.result = result;
		this.sourcePath = sourcePath;
		this.targetPath = targetPath;
		this.compress = compress;
	}

	@Override
	public void run() {
		// Both branches count the latch down once, so a waiter sized to the number of threads is
		// released only after every thread has finished.
		if (compress) {
			result = NativeBitmapUtil.compressFile(sourcePath, targetPath);
			Log.i("ZINK", "压缩:" + result + " " + sourcePath + " " + targetPath);
			latch.countDown();
		} else {
			result = true;
			latch.countDown();
		}
	}

}

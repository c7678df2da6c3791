/*
 * Progress handler with an empty progress callback and the parent's string success handling.
 */
package com.draberia.implRespHandler;

public class FileUploadMessageHandler extends ProgressMessageHandler {

	public FileUploadMessageHandler() {
	}

	@Override
	public void onProgress(long downloadedSize, long totalSize) {
	}
}

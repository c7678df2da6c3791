/*
 * Streams a successful HTTP response body into a file, posting a progress message after each
 * buffer and finally handing the file's absolute path to onSuccess. Without a given destination it
 * names a file under a temp folder on external storage, failing early if storage isn't mounted.
 * Progress messages reach onProgress through the parent's handleMessage.
 */
package com.draberia.implRespHandler;

import android.os.Environment;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.apache.http.HttpEntity;

public class FileDownloadMessageHandler extends ProgressMessageHandler
{
	/**
	 * Once generated it is kept, so a later download on the same instance overwrites that file.
	 */
	private File mDstFilePath;
	public static final String TMP_FOLDER = "MSMTemp";
	public static final int BUFFER_SIZE = 10 * 1024;
	String filename = null;
	
	public FileDownloadMessageHandler()
	{
	}
	
	public FileDownloadMessageHandler(String filename,File saveDstFile)
	{
		this.mDstFilePath = saveDstFile;
		this.filename=filename;
	}
	 protected void handleMessage(Message msg) {
	        if(msg.what == SUCCESS_MESSAGE){
	        	onSuccess((String)msg.obj);
	        }else {
	        	super.handleMessage(msg);
	        }
	    }
	 

	 @Override
	protected void handleSuccessMessage(HttpEntity response) {
	        InputStream inputStream = null;
	        FileOutputStream fileOutput = null;
	        try {
	            inputStream = response.getContent();
	            // May be negative when the server sends no length; it is passed to onProgress
	            // unchanged.
	            long totalSize = response.getContentLength();
	            long downloadedSize = 0;
	            byte[] buffer = new byte[BUFFER_SIZE];
	            if (mDstFilePath == null) {
	        		String exportState = Environment.getExternalStorageState();
	        		boolean isSDCardNotMounted = false;
	        		if (!exportState.equals(Environment.MEDIA_MOUNTED))
	        		{
	        			//SD卡状态不正常
	        			isSDCardNotMounted = true;
	        		}
	        		if (isSDCardNotMounted) {
	        			sendFailureMessage(new Exception("SD卡状态不正常"), "SD卡状态不正常");
	        			return;
	        		} else {
	        			File path = new File(Environment.getExternalStorageDirectory(), TMP_FOLDER);
	        			if (!path.exists()) {
	        				path.mkdirs();
	        			}
	        			Random random = new Random();
	            		// The suffix is nextInt() % 100, so it runs from -99 to 99 and may carry a
	            		// minus sign; those digits and separators sit in the pattern as literal
	            		// text.
	            		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss_" + random.nextInt() % 100);
	            		String fileName = dateFormat.format(new Date());
	            		// The name given to the constructor wins; the timestamped name is used
	            		// only without it.
	            		mDstFilePath = new File(path, filename != null ? filename : fileName);
	        		}
	            }
	            fileOutput = new FileOutputStream(mDstFilePath);
	            while (true) {
	                int bufferLength = inputStream.read(buffer);
	                // read returns -1 at end of stream; a 0-byte read is treated as the end too.
	                if (bufferLength <= 0) {
	                    break;
	                }
	                // 取消下载时不发送成功消息
	                if( isCanced() ){
	                    // Leaves the partly written file in place; no success message is sent and
	                    // finally still closes both streams.
	                    return;
	                }
	                fileOutput.write(buffer, 0, bufferLength);
	                downloadedSize += bufferLength;
	                Message msg = obtainMessage(PROGRESS_MESSAGE,
	                        new ProgressValue(downloadedSize, totalSize));
	                super.sendMessage(msg);
	            }
	            //当执行到此时，表示已经成功下载了整个文件
	            sendSuccessOKMessage(mDstFilePath.getAbsolutePath());
	        } catch(Exception e) {
	            e.printStackTrace();
	            sendFailureMessage(e, e.getMessage());
	        }finally{
	            try {
	                if (inputStream != null) {
	                    inputStream.close();
	                }
	                if (fileOutput != null) {
	                    fileOutput.close();
	                }
	            }catch(Exception e){

	            }
	        }
	    }
		public void onSuccess(String absFilePath) {
			
		}
}

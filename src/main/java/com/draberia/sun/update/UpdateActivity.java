/*
 * Downloads an update APK from the URL in the launching intent to update.apk on external storage,
 * shows progress, and hands the finished file to the system installer. The download runs on its
 * own thread through FileDownloader. Progress and failure are posted as messages to a Handler, so
 * the bar, the text and the dialogs are updated on the main thread. When the bar reaches its
 * maximum, the activity closes and opens the APK with the package-installer MIME type; an error
 * shows a dialog whose button closes the activity.
 */
package com.draberia.sun.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.draberia.sun.R;
import com.draberia.sun.download.DownloadProgressListener;
import com.draberia.sun.download.FileDownloader;

import java.io.File;

/**
 * 软件版本更新界面
 */
public class UpdateActivity extends Activity {
	private String mDownladSavePath;
	private String mDownloadUrl;
	private String mDownloadTempFilePath;
	private boolean mIsDownloading;

	public static final String EXTRA_SAVE_PATH = "savepath";
	public static final String EXTRA_URL = "url";
	private TextView resultView;// 下载进度
	private ProgressBar downloadbar;
	FileDownloader mLoader;

	private static final int CODE_OK = 1;
	private static final int CODE_ERROR = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.download_view);

		mDownloadTempFilePath = null;
		mLoader = null;
		mIsDownloading = false;

		// 获取控件
		downloadbar = (ProgressBar) this.findViewById(R.id.downloadbar);
		resultView = (TextView) this.findViewById(R.id.result);

		// 获取参数
		mDownloadUrl = this.getIntent().getStringExtra(EXTRA_URL);
		Button button = (Button) UpdateActivity.this
				.findViewById(R.id.btn_cancle);
		// Cancel stops the downloader only if the background thread has already created it, then
		// closes the screen in either case.
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mLoader != null)
					mLoader.cancle();
				
				UpdateActivity.this.finish();
			}
		});

		// 如果没有得到下载地址, 出错并退出
		if (mDownloadUrl == null) {
			this.showErrorMsg("请求下载地址为空......！");
			return;
		}

		// 启动下载
		this.startDownload();
	}

	private void startDownload() {
		// 根据主机是否安装了sdcard,计算保到本地的完整文件名
		String sdCardDir = null;
		String filename = null;
		File sdCardDirFile = null;
		String state = Environment.getExternalStorageState();
		
		// The target path is set only when external storage is mounted; otherwise no download
		// starts and the error dialog closes the activity.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			sdCardDirFile = Environment.getExternalStorageDirectory();
			sdCardDir = sdCardDirFile.getAbsolutePath();

			filename = "update.apk";

			mDownloadTempFilePath = sdCardDir + "/" + filename;
			Log.i("UpdateActivity", mDownloadTempFilePath);
		}

		if(state.equals(Environment.MEDIA_MOUNTED)) {
			download(mDownloadUrl, sdCardDirFile, filename);
		} else {
			this.showErrorMsg("SD卡不存在或状态不正确");
		}
	}

	public void showErrorMsg(String message) {
		// Every error dialog finishes the activity once it is confirmed.
		new AlertDialog.Builder(this)
			.setTitle("升级提示")
			.setMessage(message)
			.setNeutralButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					UpdateActivity.this.finish();
				}
			})
			.show();
	}
	
	public void showShortToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
	
	// 安装从服务器下载下来的安装程序、参数为安装程序的绝对路径
	private void setup(String file) {
		if (file == null) {
			this.showErrorMsg("安装失败！");
			return;
		}
		
		File topath = new File(file);//下载路径
		if (!topath.exists()) {
			this.showErrorMsg("指定的文件不存在！");
			return;
		}
		
		// The activity finishes before the installer starts, so it is not left open behind it.
		this.finish();
					
		Uri uri = Uri.fromFile(topath);
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");

		this.startActivity(intent);
	}

	/**
	 * Created on the main thread while the activity is constructed, so messages from the download
	 * thread are handled there.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			MyHandleMessage(msg);
		}
	};

	/**
	 * 下载进度监听的消息类型
	 */
	private final static int UPDATEHANDLE_SIZE = 1;

	/**
	 * 侦听下载进度消息
	 */
	private final DownloadProgressListener mProgressListener = new DownloadProgressListener() {
		@Override
		public void onDownloadSize(int size) {
			Message msg = new Message();
			msg.what = UPDATEHANDLE_SIZE;
			msg.getData().putInt("size", size);
			mHandler.sendMessage(msg);
		}
	};

	public boolean MyHandleMessage(Message msg) {
		switch (msg.what) {
		case CODE_ERROR: {
			mIsDownloading = false;
			
			showErrorMsg("下载失败");
		}
			break;
		// 显示下载进度
		case UPDATEHANDLE_SIZE: {
			int size = msg.getData().getInt("size");
			downloadbar.setProgress(size);
			// The percentage uses the bar's stored progress. With a max of 2000000 and a size of
			// 500000 it gives 0.25, shown as 25%.
			float result = (float) downloadbar.getProgress()
					/ (float) downloadbar.getMax();
			int p = (int) (result * 100);
			resultView.setText("下载进度" + p + "%");
			// Completion is detected only when the progress equals the file size set as the bar's
			// maximum.
			if (downloadbar.getProgress() == downloadbar.getMax()) {
				mIsDownloading = false;
				
				this.showShortToast("下载成功");

				setup(mDownloadTempFilePath);
			}
		}
			break;
		}
		
		return false;
	}

	private void download(final String path, final File dir,
			final String saveFileName) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 标记下载开始
					mIsDownloading = true;

					// 实例化一个下载器, 并开始下载
					mLoader = null;
					mLoader = new FileDownloader(UpdateActivity.this, path, dir, saveFileName, 1);
					
					// The file size becomes the bar's maximum, and the sizes reported by the
					// listener are measured against it.
					int length = mLoader.getFileSize();
					downloadbar.setMax(length);
					mLoader.download(mProgressListener);
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = CODE_ERROR;
					msg.getData().putString("error", "更新失败!");
					mHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * True from the start of the download thread until completion or an error.
	 */
	public boolean isDownloading() {
		return mIsDownloading;
	}
}

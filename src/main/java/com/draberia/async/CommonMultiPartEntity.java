/*
 * Wraps a multipart HTTP entity so that every byte written while it is sent passes through a
 * counting filter stream, which reports the running byte total and the entity's full length to a
 * ProgressMessageHandler. The same handler's isCanced flag is checked before each write, and once
 * it is set later writes are dropped instead of reaching the real stream.
 */
package com.draberia.async;

import com.draberia.implRespHandler.ProgressMessageHandler;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * 自定义MultiPartEntity
 * 
 * 
 */
public class CommonMultiPartEntity extends MultipartEntity  {

	/**
	 * Handler that receives progress and is polled for cancellation; it is passed to each counting
	 * stream that writeTo creates.
	 */
	private final ProgressMessageHandler responseHandler;

	public CommonMultiPartEntity(ProgressMessageHandler responseHandler) {
		super();
		this.responseHandler = responseHandler;
	}

	public CommonMultiPartEntity(final HttpMultipartMode mode,
			ProgressMessageHandler responseHandler) {
		super(mode);
		this.responseHandler = responseHandler;
	}

	public CommonMultiPartEntity(HttpMultipartMode mode, final String boundary,
			final Charset charset, ProgressMessageHandler responseHandler) {
		super(mode, boundary, charset);
		this.responseHandler = responseHandler;
	}

	@Override
	public void writeTo(final OutputStream outstream) throws IOException {
		// A new counter is built on every writeTo call, so the transferred total starts at zero
		// each time the entity is written.
		super.writeTo(new CountingOutputStream(this, outstream, responseHandler));
	}

	/**
	 * 创建监听，传递写入进度
	 * 
	 * 
	 */
	public static class CountingOutputStream extends FilterOutputStream {

		private final ProgressMessageHandler listener;
		/**
		 * Running count of the bytes handed to the underlying stream; it only grows while the
		 * handler is not cancelled.
		 */
		private long transferred;
		private final MultipartEntity multiPartentity;

		public CountingOutputStream(MultipartEntity multiPartentity,
				final OutputStream out, final ProgressMessageHandler listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0;
			this.multiPartentity = multiPartentity;
		}

		/**
		 * For example, writes of 4096 and then 1024 bytes to a 10240-byte entity report 4096/10240
		 * and then 5120/10240.
		 */
		@Override
		public void write(byte[] b, int off, int len) throws IOException {

			// 判断是否取消上传，取消则不写入
			if (!listener.isCanced) {
				out.write(b, off, len);
				this.transferred += len;
				listener.sendProgressMessage(this.transferred,
						this.multiPartentity.getContentLength());
			}
		}

		/**
		 * The array overload writes straight to out instead of calling super, so bulk writes are
		 * never counted a second time through this single-byte path.
		 */
		@Override
		public void write(int b) throws IOException {
			if (!listener.isCanced) {
				out.write(b);
				this.transferred++;
				listener.sendProgressMessage(this.transferred,
						this.multiPartentity.getContentLength());
			}
		}

	}
}

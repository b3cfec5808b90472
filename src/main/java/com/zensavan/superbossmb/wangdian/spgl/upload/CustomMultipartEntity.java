/*
 * Reports upload progress while a multipart body is being serialized. writeTo hands the parent
 * entity a CountingOutputStream, which forwards every write to the real stream and then passes the
 * running byte total to the ProgressListener.
 */
package com.zensavan.superbossmb.wangdian.spgl.upload;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

/****
 * 图片上传
 * CustomMultipartEntity
 */
public class CustomMultipartEntity extends MultipartEntity{

	private final ProgressListener listener;

	public CustomMultipartEntity(final ProgressListener listener) {
		super();
		this.listener = listener;
	}


	public CustomMultipartEntity(final HttpMultipartMode mode,
			final ProgressListener listener) {
		super(mode);
		this.listener = listener;
	}

	public CustomMultipartEntity(HttpMultipartMode mode, final String boundary,
			final Charset charset, final ProgressListener listener){
		super(mode, boundary, charset);
		this.listener = listener;
	}
	@Override
	public void writeTo( OutputStream out )throws IOException {
		// A new counter is made on each call, so if the entity is written again the reported total
		// starts over from zero.
		super.writeTo(new CountingOutputStream(out, this.listener));
	}

	//new callback
	public static interface ProgressListener {
		void transferred( long num );
	}


	public static class CountingOutputStream extends FilterOutputStream {

		private final ProgressListener listener;
		private long transferred;

		// listener为new的一个回调接口
		public CountingOutputStream(final OutputStream out,
				final ProgressListener listener) {
			super(out);
			this.listener = listener;
			this.transferred = 0; //已经传输为0，每次继续传输时，从0开始
		}
		@Override
		public void write(byte[] b, int off, int len) throws IOException {
			// The count is cumulative, not per call, and grows only after the underlying write
			// returns; a null listener makes the first write throw NullPointerException.
			out.write(b, off, len);
			this.transferred += len;  // have transferred bytes
			this.listener.transferred(this.transferred);
		}
		@Override
		public void write(int b) throws IOException {
			out.write(b);
			this.transferred++ ;
			this.listener.transferred(this.transferred);
		}
	}

}

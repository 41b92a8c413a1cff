package com.soldelio.http.toolbox;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A variation of {@link java.io.ByteArrayOutputStream} that uses a pool of byte[] buffers instead
 * of always allocating them fresh, saving on heap churn.
 */
public class PoolingByteArrayOutputStream extends ByteArrayOutputStream {
	/**
	 * Pool the buffers are taken from and returned to.
	 */
	private final ByteArrayPool pool;

	/**
	 * Constructs a new stream whose buffer is requested from the pool with a size of
	 * {@code size} bytes, but no less than 256. If more bytes are written to
	 * this instance, the underlying byte array will expand.
	 *
	 */
	public PoolingByteArrayOutputStream(ByteArrayPool pool, int size) {
		this.pool = pool;
		// A negative size, such as an unknown content length of -1, also requests 256 bytes.
		this.buf = this.pool.getBuf(Math.max(size, 256));
	}

	@Override
	public void close() throws IOException {
		pool.returnBuf(this.buf);
		// After close, any write fails because ensureCapacity reads buf.length.
		this.buf = null;
		super.close();
	}

	@Override
	public void finalize() {
		pool.returnBuf(this.buf);
	}

	/**
	 * Ensures there is enough space in the buffer for the given number of
	 * additional bytes.
	 */
	private void ensureCapacity(int additionalCapacity) {
		if (this.count + additionalCapacity <= this.buf.length) {
			return;
		}

		// Asks for twice the needed size, e.g. count 1000 plus 200 more requests 2400 bytes.
		byte[] newBuf = pool.getBuf((this.count + additionalCapacity) * 2);
		System.arraycopy(this.buf, 0, newBuf, 0, this.count);
		// The old buffer goes back to the pool only after its bytes are copied out.
		this.pool.returnBuf(this.buf);
		this.buf = newBuf;
	}

	@Override
	public synchronized void write(byte[] buffer, int offset, int len) {
		// Growing here first keeps super.write from allocating a buffer outside the pool.
		ensureCapacity(len);
		super.write(buffer, offset, len);
	}

	@Override
	public synchronized void write(int oneByte) {
		ensureCapacity(1);
		super.write(oneByte);
	}

}

/*
 * Escapes text for use inside a single-quoted SQL literal by doubling each quote.
 */
package com.solvito.android.kksqlite;

import java.nio.charset.Charset;

final class SqlEscaper {

	private final String quote;
	private final Charset charset;
	
	SqlEscaper() {
		this.charset = Charset.forName("utf-8");
		this.quote = "'";
	}

	final String escape(String original) {
		// A null argument fails here; tableExists never passes one.
		String updated = original.replace(quote, quote + quote);
		byte[] bytes = updated.getBytes();
		return new String(bytes, 0, bytes.length, charset);
	}
}

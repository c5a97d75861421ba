/*
 * Checked exception carrying either a message or an underlying cause.
 */
package com.pelvevik.media.archive;

public class ArchiveException extends Exception {

	private static final long serialVersionUID = 1L;

	public ArchiveException(String message) {
		super(message);
	}

	public ArchiveException(Throwable cause) {
		super(cause);
	}
}

/*
 * Checked exception, with or without a message. Callers must catch or declare it.
 */
package at.ixtevia.pv.exceptions;

public class UnsupportedImageFileTypeException extends Exception {

	public UnsupportedImageFileTypeException() {
		super();
	}

	public UnsupportedImageFileTypeException(String message) {
		super(message);
	}
}

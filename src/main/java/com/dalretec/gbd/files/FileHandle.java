/*
 * An abstract readable file: its byte length and a new input stream.
 */
package com.dalretec.gbd.files;

import java.io.InputStream;

public abstract class FileHandle {

	public abstract long length();

	public abstract InputStream read();
}

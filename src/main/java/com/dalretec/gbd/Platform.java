/*
 * Holds the asset file system that GameHost sets once at startup.
 */
package com.dalretec.gbd;

import com.dalretec.gbd.files.Files;

public final class Platform {
	public static Files files;
}

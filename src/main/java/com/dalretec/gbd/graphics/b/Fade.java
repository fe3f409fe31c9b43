package com.dalretec.gbd.graphics.b;

/**
 * Full-screen fades the renderer runs between scenes.
 */
public enum Fade {
	FadeInFromBlack, FadeOutToBlack
}

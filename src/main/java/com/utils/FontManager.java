/*
 * Exposes the default system typeface through two shared static fields and one instance field; the
 * constructor ignores its Context.
 */
package com.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Holds the typefaces the screens use. The code names no font file, so these are system faces.
 */
public final class FontManager {
	public static Typeface typeface = Typeface.DEFAULT;
	public static Typeface font_NOSHADOW = Typeface.DEFAULT;
	public Typeface regularTypeface;

	public FontManager(Context context) {
		regularTypeface = Typeface.DEFAULT;
	}
}

/*
 * App-wide defaults: UTF-8 charset, Black theme and SlabSerif font; charset is not final and can
 * be reassigned.
 */
package app.options;

import app.font.FontType;

import java.nio.charset.Charset;

public final class DefaultTheme {

    public static Charset charset = Charset.forName("UTF-8");
    public static final AppTheme defaultTheme = AppTheme.Black;
    public static final FontType defaultFont = FontType.SlabSerif;

}

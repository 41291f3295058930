/*
 * Static helpers for theme colors, dp-to-pixel conversion, day and share labels, MIME lookup,
 * storage permission and color work. The palette part runs asynchronously: getVibrant returns a
 * vibrant holder at once, and its six color fields are filled only when Palette finishes, after
 * which the vibrantCallback receives that same holder. The gradient helpers build
 * GradientDrawables that fade a color to full transparency by masking its alpha byte.
 */
package com.beldetia.radio.mobile.app.mari;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.graphics.Palette;
import android.util.TypedValue;
import android.webkit.MimeTypeMap;

import com.beldetia.radio.mobile.app.mari.apiclient.ModelContract;

public class Util {

	public static int getColorFromAttr(Context c, @AttrRes int attrColor) {
		TypedValue typedValue = new TypedValue();
		c.getTheme().resolveAttribute(attrColor, typedValue, true);
		return typedValue.data;
	}

	/**
	 * Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.0, which is cast to 5.
	 */
	public static int getPixelFromDP(Context c, int dp){
		final float scale = c.getResources().getDisplayMetrics().density;
		int px = (int) (dp * scale + 0.5f);
		return px;
	}

	/**
	 * Maps lowercase three-letter English day codes to Indonesian day names; any other code,
	 * including other casing, yields an empty string, and a null day throws from the string
	 * switch.
	 */
	public static String convertToLocalDay(String day, Context context) {
		String output = "";
		switch (day) {
			case "mon":
				output = "Senin";
				break;
			case "tue":
				output = "Selasa";
				break;
			case "wed":
				output = "Rabu";
				break;
			case "thu":
				output = "Kamis";
				break;
			case "fri":
				output = "Jumat";
				break;
			case "sat":
				output = "Sabtu";
				break;
			case "sun":
				output = "Minggu";
				break;
			default:
				break;
		}
		return output;
	}

	public static vibrant getVibrant(Context context, Bitmap bitmap, vibrantCallback callback){
		return vibrant.newInstance(context, bitmap, callback);
	}

	public static class vibrant{
		int vibrant, vibrantLight, vibrantDark, deflt = 0;
		int muted, mutedLight, mutedDark;
		vibrantCallback callback;
		Context context;

		public static vibrant newInstance (Context context, Bitmap bitmap, vibrantCallback callback) {
			vibrant vibrant = new vibrant();
			vibrant.callback = callback;
			vibrant.context = context;
			vibrant.generade(bitmap, vibrant);
			return vibrant;
		}

		/**
		 * When the bitmap is null or recycled, nothing is generated and the callback is never
		 * called, so the holder keeps its zero colors.
		 */
		private void generade(Bitmap bitmap, vibrant target){
			if (bitmap != null && !bitmap.isRecycled()) {
				Palette.from(bitmap).maximumColorCount(500).generate(new Palette.PaletteAsyncListener() {
					@Override
					public void onGenerated(Palette palette) {

						// Each field asks checkColor for its own swatch index first and falls
						// through to the following swatches when that one is absent.
						target.vibrant = checkColor(palette, 1);
						target.vibrantLight = checkColor(palette, 2);
						target.vibrantDark = checkColor(palette, 0);

						target.muted = checkColor(palette, 4);
						target.mutedLight = checkColor(palette, 5);
						target.mutedDark = checkColor(palette, 3);

						target.callback.res(target);
					}
				});
			}
		}

		//Parameter(Palette, Position Color)
		//Position Color Specification
		//0 for VibrantDark
		//1 for Vibrant
		//2 for VibrantLight
		//3 for MutelDark
		//4 for Mutel
		//5 for MutelLight
		private int checkColor(Palette p, int i) {
			int[] c = {p.getDarkVibrantColor(deflt),
					p.getVibrantColor(deflt),
					p.getLightVibrantColor(deflt),
					p.getDarkMutedColor(deflt),
					p.getMutedColor(deflt),
					p.getLightMutedColor(deflt)};

			int color = c[i];

			int o = 0;
			// The loop skips any value at or above -10, which includes the zero deflt returned for
			// a missing swatch; opaque colors have the top alpha bit set and so are negative ints.
			// For example, i = 1 with no vibrant swatch reads 0, moves to index 2, and stops there
			// if a light vibrant swatch exists.
			while (color >= -10) {
				i++;
				o++;

				if (i >= c.length) i = 0;

				// every palette color was checked; fall back to the default color
				if (o >= c.length) {
					color = context.getResources().getColor(R.color.bluegrey);
					break;
				}
				color = c[i];
			}
			return color;
		}

		public int getVibrant(){
			return vibrant;
		}

		public int getVibrantLight(){
			return vibrantLight;
		}

		public int getVibrantDark(){
			return vibrantDark;
		}

		public int getMuted(){
			return muted;
		}

		public int getMutedLight(){
			return mutedLight;
		}

		public int getMutedDark(){
			return mutedDark;
		}
	}

	public interface vibrantCallback{
		void res(vibrant vibrant);
	}

	public static GradientDrawable toTransparantGradientTop(int color) {
		GradientDrawable.Orientation orientation = GradientDrawable.Orientation.TOP_BOTTOM;
		// Masking with 0x00FFFFFF keeps red, green and blue but zeroes alpha, so the gradient
		// fades to a transparent version of the same hue rather than to transparent black.
		int[] colors = new int[] {color,  0x00FFFFFF & color};
		GradientDrawable toReturn = new GradientDrawable(orientation, colors);
		toReturn.setCornerRadius(0f);
		toReturn.setGradientRadius(0.1f);
		toReturn.setGradientCenter(50f, 50f);
		return toReturn;
	}

	public static GradientDrawable toTransparantGradientBot(int color){
		GradientDrawable.Orientation orientation = GradientDrawable.Orientation.BOTTOM_TOP;
		// For an opaque input the stops run at alpha 0xFF, 0xFF, 0xC3, 0x69 and 0x00 from bottom
		// to top; for a translucent input each stop takes the bitwise AND of both alpha bytes.
		int[] colors = new int[] {color, color, 0xC3FFFFFF & color, 0x69FFFFFF & color, 0x00FFFFFF & color};
		GradientDrawable toReturn = new GradientDrawable(orientation, colors);
		toReturn.setCornerRadius(0f);
		toReturn.setGradientRadius(0.1f);
		toReturn.setGradientCenter(50f, 50f);
		return toReturn;
	}

	public static GradientDrawable toTransparantGradientArtist(int color){
		GradientDrawable.Orientation orientation = GradientDrawable.Orientation.BOTTOM_TOP;
		int[] colors = new int[] {color, 0x00FFFFFF & color};
		GradientDrawable toReturn = new GradientDrawable(orientation, colors);
		toReturn.setCornerRadius(0f);
		toReturn.setGradientRadius(0.1f);
		toReturn.setGradientCenter(50f, 50f);
		return toReturn;
	}

	public static String getFeedReason(String tipe){
		String reason = "";
		// Any category number outside 1 to 8 leaves the reason empty.
		switch (ModelContract.getCategoryInt(tipe)){
			case 1:
				reason = "shared a Music";
				break;
			case 2:
				reason = "shared an Artist";
				break;
			case 3:
				reason = "shared an Album";
				break;
			case 4:
				reason = "shared a Radio";
				break;
			case 7:
				reason = "shared a Playlist";
				break;
			case 6:
				reason = "shared an Upload";
				break;
			case 5:
				reason = "shared an Account";
				break;
			case 8:
				reason = "shared a Radio Content";
				break;
		}
		return reason;
	}

	public static String getShareReason(String tipe){
		String reason = "";
		switch (ModelContract.getCategoryInt(tipe)){
			case 1:
				reason = "This is a Music for you.. ";
				break;
			case 2:
				reason = "This an Artist for you.. ";
				break;
			case 3:
				reason = "This an Album for you.. ";
				break;
			case 4:
				reason = "This a Radio for you.. ";
				break;
			case 7:
				reason = "This a Playlist for you.. ";
				break;
			case 6:
				reason = "This an Upload for you.. ";
				break;
			case 5:
				reason = "This an Account for you.. ";
				break;
			case 8:
				reason = "This a Radio Content for you.. ";
				break;
		}
		return reason;
	}

	/**
	 * Only category 4 returns true; every other category, listed or not, returns false.
	 */
	public static boolean onlyTitle(String tipe){
		boolean onlyTitle = false;
		switch (ModelContract.getCategoryInt(tipe)){
			case 1:
			case 2:
			case 3:
				onlyTitle = false;
				break;
			case 4:
				onlyTitle = true;
				break;
		}
		return onlyTitle;
	}

	/**
	 * The extension is read from the URI string, and only when it is empty does the method ask the
	 * ContentResolver; it returns null when the lookup finds nothing or when it must fall back and
	 * the context is null.
	 */
	public static String uriToMime(Uri uri, Context context){
		String type = null;
		String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
		if (extension != null && extension.length() > 0) {
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
		} else {
			if (context != null) {
				ContentResolver cr = context.getContentResolver();
				type = cr.getType(uri);
			}
		}
		return type;
	}

	/**
	 * On API 23 and above, a missing WRITE_EXTERNAL_STORAGE grant triggers a request with the
	 * given code and returns false, with the outcome arriving later in the activity's permission
	 * callback. Older versions grant at install time, so there it returns true.
	 */
	public static boolean isExternalStoragePermissionGranted(BaseActivity activity, int code){
		if (Build.VERSION.SDK_INT >= 23) {
			if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				return true;
			} else {
				ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, code);
				return false;
			}
		} else {
			return true;
		}
	}

	/**
	 * Returns color unchanged unless it equals ori; only then is it replaced by white or black
	 * depending on brightness, using the same test as toBlackWhite.
	 */
	public static int invertColor(int color, int ori){
		if (color != ori) return color;

		int r = (color >> 16) & 0xFF;
		int g = (color >> 8) & 0xFF;
		int b = (color >> 0) & 0xFF;

		// 382 is about half of the 765 maximum channel sum: 0xFF336699 sums 51 + 102 + 153 = 306,
		// so dark colors get white and light ones get black.
		return (r + g + b) <= 382 ? Color.WHITE : Color.BLACK;
	}

	public static int toBlackWhite(int color){
		int r = (color >> 16) & 0xFF;
		int g = (color >> 8) & 0xFF;
		int b = (color >> 0) & 0xFF;

		return (r + g + b) <= 382 ? Color.WHITE : Color.BLACK;
	}

}

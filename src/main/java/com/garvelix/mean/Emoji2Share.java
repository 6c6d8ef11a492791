/*
 * Renders one asset image into a square PNG for sharing. createImage decodes the asset, paints the
 * chosen background, scales the image over it to the Size in pixels and writes the result into the
 * temp folder given by EmojiTmpFolderHousekeeper. share wraps the file Uri in an ACTION_SEND
 * chooser, while returnImage hands it back as the activity result and finishes the activity. When
 * createImage fails, both stop without starting or finishing anything.
 */
package com.garvelix.mean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Draws an asset emoji at a size over a black or white background into a PNG in the temp folder.
 */
public class Emoji2Share {

	/**
	 * Sets the output edge length, and the constant's name also goes into the file name: Small
	 * gives a 64×64 image.
	 */
	public enum Size {
		Small(64), Medium(128), Large(256);

		final int pixels;

		Size(int pixels) {
			this.pixels = pixels;
		}
	}

	private final Context mContext;
	private final String mAssetSubFolder;
	private final String mFileName;
	private final Size mSize;
	private final boolean mBlackBackground;

	public Emoji2Share(Context context, String assetSubFolder, String fileName, Size size, boolean blackBackground) {
		mContext = context;
		mAssetSubFolder = assetSubFolder;
		mFileName = fileName;
		mSize = size;
		mBlackBackground = blackBackground;
	}

	public void share() {
		Uri uri = createImage();
		if (uri != null) {
			Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri);
			mContext.startActivity(Intent.createChooser(send, "Share Emoji:"));
		}
	}

	public void returnImage(Activity activity) {
		Uri uri = createImage();
		if (uri != null) {
			activity.setResult(Activity.RESULT_OK, new Intent().setData(uri));
			activity.finish();
		}
	}

	// the written PNG's Uri, or null after the error toast
	private Uri createImage() {
		try {
			InputStream in = mContext.getAssets().open(mAssetSubFolder + "/" + mFileName);
			Bitmap emoji = BitmapFactory.decodeStream(in);
			in.close();
			// decodeStream returns null instead of throwing on unreadable data, so this sends that
			// case down the same toast path as an I/O error.
			if (emoji == null) {
				throw new IOException("Cannot read " + mFileName);
			}

			Bitmap image = Bitmap.createBitmap(mSize.pixels, mSize.pixels, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(image);
			canvas.drawColor(mBlackBackground ? Color.BLACK : Color.WHITE);
			// A null source rect draws the whole emoji stretched into the full square. The filter
			// flag smooths the scaling, and transparent parts show the background drawn first.
			canvas.drawBitmap(emoji, null, new Rect(0, 0, mSize.pixels, mSize.pixels), new Paint(Paint.FILTER_BITMAP_FLAG));

			// one file per size and background, so no choice overwrites another
			String name = mAssetSubFolder + "_" + mSize + (mBlackBackground ? "_black_" : "_white_") + mFileName;
			// getTmpFolder throws IOException when external storage or the folder is unavailable,
			// which ends in the catch below.
			File file = new File(EmojiTmpFolderHousekeeper.getTmpFolder(mContext), name);
			FileOutputStream out = new FileOutputStream(file);
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return Uri.fromFile(file);
		}
		catch (IOException ex) {
			ex.printStackTrace();
			Toast.makeText(mContext, mContext.getString(R.string.error_has_occured) + ex.getMessage(), Toast.LENGTH_SHORT).show();
			return null;
		}
	}
}

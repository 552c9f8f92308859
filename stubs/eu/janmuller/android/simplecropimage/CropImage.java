// Stand-in for simple-crop-image's CropImage activity (not served by any registry): with no
// cropping UI, it crops the image at extra "image-path1" to the aspect of extras "aspectX" and
// "aspectY", centred, writes it to extra "image-path" (JPEG for .jpg/.jpeg, else PNG) and
// returns RESULT_OK with "image-path"; an image it can't read or write returns RESULT_CANCELED.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.FileOutputStream;

public class CropImage extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent in = getIntent();
		String outPath = in.getStringExtra("image-path");
		int aspectX = in.getIntExtra("aspectX", 0), aspectY = in.getIntExtra("aspectY", 0);
		setResult(RESULT_CANCELED);
		Bitmap source = BitmapFactory.decodeFile(in.getStringExtra("image-path1"));
		if (source != null && outPath != null) {
			int w = source.getWidth(), h = source.getHeight();
			if (aspectX > 0 && aspectY > 0) {
				if ((long) w * aspectY > (long) h * aspectX)
					w = Math.max(1, (int) ((long) h * aspectX / aspectY));
				else
					h = Math.max(1, (int) ((long) w * aspectY / aspectX));
			}
			Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
			String lower = outPath.toLowerCase();
			Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
					? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
			try (FileOutputStream out = new FileOutputStream(outPath)) {
				if (cropped.compress(format, 90, out))
					setResult(RESULT_OK, new Intent().putExtra("image-path", outPath));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		finish();
	}
}

/*
 * Reads an Android raw resource through the app's Resources and decodes all its bytes as ASCII
 * text. A missing resource or a read error is printed and leaves an empty string.
 */
package com.elrera.minigdx.files;

import android.content.res.Resources;

import com.elrera.minigdx.Gdx;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class FileUtils {
	public static final String ASCII = "ASCII";
	
	public static String readFromRaw(int id) {
		String result = "";
		InputStream in = Gdx.app.getResources().openRawResource(id);
		try {
			// The buffer is sized from available() and is filled by a single read call.
			int length = in.available();
            byte[] buffer = new byte[length];
            in.read(buffer);
            result = EncodingUtils.getString(buffer, ASCII);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}
}

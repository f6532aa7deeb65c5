package com.zallatia.device;

import android.content.Context;

import java.io.File;

public class Common
{
	// the app's external files folder, else its internal one
	public static File getDir_externalOrSandbox(Context context)
	{
		File dir = context.getExternalFilesDir(null);
		return dir != null ? dir : context.getFilesDir();
	}

	/**
	 * @param pattern hex, two digits a byte, spaces ignored, "??" matching any byte
	 * @return true when data has as many bytes as the pattern and each byte matches
	 */
	public static boolean bytesMatch(byte[] data, String pattern)
	{
		// two hex digits a byte, so a pattern of any other length never matches; a pair that is
		// neither "??" nor hex makes parseInt throw instead of returning false
		String hex = pattern.replace(" ", "");
		if (data.length * 2 != hex.length())
		{
			return false;
		}
		for (int i = 0; i < data.length; i++)
		{
			String digits = hex.substring(2 * i, 2 * i + 2);
			if (!digits.equals("??") && Integer.parseInt(digits, 16) != (data[i] & 0xFF))
			{
				return false;
			}
		}
		return true;
	}
}

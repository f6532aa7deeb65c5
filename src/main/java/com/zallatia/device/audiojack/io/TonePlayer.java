package com.zallatia.device.audiojack.io;

import com.zallatia.device.StructConfigParameters;

// keeps the settings for tones to the reader; nothing plays a tone, so there is nothing to release
public class TonePlayer
{
	private StructConfigParameters _config;

	/**
	 * keeps the reference, not a copy
	 */
	public void setConfig(StructConfigParameters config)
	{
		_config = config;
	}

	public void release()
	{
	}
}

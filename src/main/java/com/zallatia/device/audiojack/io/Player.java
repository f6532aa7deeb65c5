package com.zallatia.device.audiojack.io;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.zallatia.device.ReaderInfo;
import com.zallatia.device.StructConfigParameters;

import java.util.Arrays;

// plays commands to the reader: 16-bit mono PCM at the config's rate, bits at its baud rate in F2F
// (the level flips at every bit-cell edge, and once more mid-cell for a 1), bytes framed as on a
// UART (start bit 0, eight data bits LSB first, stop bit 1; an idle line sends 1 bits)
public class Player
{
	/**
	 * idle 1 bits ahead of the first start bit
	 */
	private static final int LEAD_IN_BITS = 20;
	private static final int TRAILING_BITS = 4;
	private static final short AMPLITUDE = 24000;

	private final ReaderInfo.DEVICE_TYPE _readerType;
	private StructConfigParameters _config;
	private AudioTrack _track;

	public Player(ReaderInfo.DEVICE_TYPE readerType)
	{
		_readerType = readerType;
	}

	public void setConfig(StructConfigParameters config)
	{
		_config = config;
	}

	// plays the command once
	public void startPlayingCommand(byte[] command)
	{
		// each call frees the previous track, cutting off a command still playing
		release();
		int rate = _config.getFrequenceInput();
		byte[] pcm = encode(command, rate, _config.getBaudRate());
		// MODE_STATIC with a buffer the size of the whole command, so the write has to come before
		// play
		_track = new AudioTrack(AudioManager.STREAM_MUSIC, rate, AudioFormat.CHANNEL_OUT_MONO,
				AudioFormat.ENCODING_PCM_16BIT, pcm.length, AudioTrack.MODE_STATIC);
		_track.write(pcm, 0, pcm.length);
		_track.play();
	}

	public void stopCommand()
	{
		if (_track != null)
		{
			_track.stop();
		}
	}

	public void release()
	{
		if (_track != null)
		{
			_track.release();
			_track = null;
		}
	}

	private static byte[] encode(byte[] command, int rate, int baud)
	{
		// ten bits a byte (start, eight data, stop); everything starts as 1, so the lead-in, stop
		// and trailing bits are idle 1s
		boolean[] bits = new boolean[LEAD_IN_BITS + 10 * command.length + TRAILING_BITS];
		Arrays.fill(bits, true);
		for (int i = 0; i < command.length; i++)
		{
			int start = LEAD_IN_BITS + 10 * i;
			bits[start] = false;
			for (int b = 0; b < 8; b++)
			{
				bits[start + 1 + b] = (command[i] >> b & 1) == 1;
			}
		}
		// samples times two bytes each, with a long product against int overflow; 7 bytes at 44100
		// / 2400: 94 bits × 18.375 = 1727 samples, 3454 bytes
		byte[] pcm = new byte[2 * (int) ((long) bits.length * rate / baud)];
		short level = AMPLITUDE;
		for (int i = 0; i < bits.length; i++)
		{
			// cell i covers samples i * rate / baud up to (i + 1) * rate / baud, floored, so cells
			// of 18 and 19 samples alternate and average 18.375
			long mid = (2L * i + 1) * rate / (2L * baud);
			// every cell starts with a flip
			level = (short) -level;
			for (long s = (long) i * rate / baud; s < (long) (i + 1) * rate / baud; s++)
			{
				if (s == mid && bits[i])
				{
					level = (short) -level;
				}
				// low byte first, as ENCODING_PCM_16BIT expects
				pcm[(int) (2 * s)] = (byte) level;
				pcm[(int) (2 * s + 1)] = (byte) (level >> 8);
			}
		}
		return pcm;
	}
}

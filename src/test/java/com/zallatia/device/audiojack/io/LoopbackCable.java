package com.zallatia.device.audiojack.io;

import android.media.AudioFormat;
import android.media.AudioTrack;

import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.util.ArrayDeque;

// Stand-in for the card reader: a loopback cable that hands what the phone plays back to what it
// records, paced in real time (a read of n samples takes n / rate seconds, silence when nothing
// is left to hand back); what is played during a read comes with the next one.
final class LoopbackCable implements ShadowAudioTrack.OnAudioDataWrittenListener, ShadowAudioRecord.AudioRecordSource
{
	private final int _rate;
	private final ArrayDeque<Short> _line = new ArrayDeque<>();

	private LoopbackCable(int rate)
	{
		_rate = rate;
	}

	static void plugIn(int rate)
	{
		LoopbackCable cable = new LoopbackCable(rate);
		ShadowAudioTrack.addAudioDataListener(cable);
		ShadowAudioRecord.setSource(cable);
	}

	@Override
	public synchronized void onAudioDataWritten(AudioTrack track, byte[] pcm, AudioFormat format)
	{
		// i + 1 < length drops an odd trailing byte
		for (int i = 0; i + 1 < pcm.length; i += 2)
		{
			// low byte masked, high byte keeps the sign: C0 5D gives 0x5DC0 = 24000, 40 A2 gives
			// -24000
			_line.add((short) (pcm[i] & 0xFF | pcm[i + 1] << 8));
		}
	}

	@Override
	public int readInShortArray(short[] samples, int offset, int size, boolean isBlocking)
	{
		// locked only while taking samples, not during the sleep, so writes from the player are
		// not held up for the read's duration
		synchronized (this)
		{
			for (int i = 0; i < size; i++)
			{
				Short sample = _line.poll();
				samples[offset + i] = sample != null ? sample : 0;
			}
		}
		try
		{
			// 882 samples at 44100 Hz sleep 20 ms
			Thread.sleep(size * 1000L / _rate);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		// never a short read: samples the line lacks are zeros
		return size;
	}
}

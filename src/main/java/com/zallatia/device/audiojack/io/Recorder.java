/*
 * Captures microphone audio on its own thread and hands it out in order as short arrays on a
 * queue. Call setConfig before start, because start reads the sample rate from the config. stop
 * ends the thread and halts capture; release also frees the AudioRecord, and start calls release
 * first so that only one recording is ever open.
 */
package com.zallatia.device.audiojack.io;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.zallatia.device.StructConfigParameters;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

// records the reader's answers: 16-bit mono PCM at the config's rate, in chunks put on a queue
public class Recorder
{
	/**
	 * At 44100 Hz a chunk is 44100 / 50 = 882 samples, which is 20 ms of audio.
	 */
	private static final int CHUNKS_PER_SECOND = 50;

	private final BlockingQueue<short[]> _dataQueue = new LinkedBlockingQueue<>();
	private StructConfigParameters _config;
	private AudioRecord _audioRecord;
	private Thread _thread;
	private volatile boolean _running;

	public Recorder(Context context)
	{
	}

	public void setConfig(StructConfigParameters config)
	{
		_config = config;
	}

	public BlockingQueue<short[]> getDataQueue()
	{
		return _dataQueue;
	}

	public void start()
	{
		release();
		int rate = _config.getFrequenceInput();
		int minSize = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// The buffer size is in bytes, so rate bytes is half a second of 16-bit samples. The
		// platform minimum is used if it is larger.
		final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, rate));
		final short[] chunk = new short[rate / CHUNKS_PER_SECOND];
		_audioRecord = record;
		// Chunks left over from an earlier session are dropped before the new one starts.
		_dataQueue.clear();
		record.startRecording();
		_running = true;
		_thread = new Thread("Recorder")
		{
			@Override
			public void run()
			{
				while (_running)
				{
					int n = record.read(chunk, 0, chunk.length);
					// A negative count is an error code from AudioRecord, and it ends the reading
					// thread.
					if (n < 0)
					{
						break;
					}
					if (n > 0)
					{
						// The chunk is copied because the read buffer is reused; a short read
						// gives a shorter array.
						_dataQueue.offer(Arrays.copyOf(chunk, n));
					}
				}
			}
		};
		_thread.start();
	}

	public void stop()
	{
		_running = false;
		if (_thread != null)
		{
			try
			{
				// Joining means no chunk can be queued after stop returns, and capture is not
				// stopped under a running read.
				_thread.join();
			}
			catch (InterruptedException e)
			{
				Thread.currentThread().interrupt();
			}
			_thread = null;
		}
		if (_audioRecord != null && _audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING)
		{
			_audioRecord.stop();
		}
	}

	public void release()
	{
		stop();
		if (_audioRecord != null)
		{
			_audioRecord.release();
			_audioRecord = null;
		}
	}
}

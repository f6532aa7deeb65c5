package com.zallatia.device.audiojack.io;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

// decodes the reader's answers from recorded samples: bits in F2F (the level flips at every
// bit-cell edge, and once more mid-cell for a 1), bytes framed as on a UART (start bit 0, eight
// data bits LSB first, stop bit 1); the bytes of one burst are one response
public class RWaveParser
{
	public interface Client
	{
		/**
		 * gets the bytes of each burst once, when silence, a long gap or ten idle bits end it
		 */
		boolean processParsedData(byte[] response);

		void soundDetected();
	}

	/**
	 * a magnitude at or above this is sound; 250 with the low threshold
	 */
	private static final int SOUND_THRESHOLD = 1000;

	private final Client _client;
	private int _samplingRate = 44100;
	private int _baud = 2400;
	private boolean _sdLowThreshold;
	private boolean _sdFromNoise;
	private double _noise;
	// decoding state
	private boolean _silent = true;
	private int _quietRun;
	private int _level; // sign of the last loud sample, 0 before the first one
	private int _sinceEdge;
	private boolean _halfPending;
	private int _bitIndex = -1; // -1 between bytes, 0..7 the data bits, 8 the stop bit
	private int _byte;
	private int _idleBits;
	private final ByteArrayOutputStream _burst = new ByteArrayOutputStream();
	/**
	 * volatile, so isPacketDetected sees it from a thread other than the decoding one
	 */
	private volatile boolean _packetDetected;
	// logging
	private boolean _logWave;
	private boolean _logText;
	private boolean _logging;
	private final ByteArrayOutputStream _logSamples = new ByteArrayOutputStream();
	private final List<byte[]> _logResponses = new ArrayList<>();
	private String _logFilePrefix;

	public RWaveParser(Client client)
	{
		_client = client;
	}

	public void setSamplingRate(int samplingRate)
	{
		_samplingRate = samplingRate;
	}

	public void setBaud(int baud)
	{
		_baud = baud;
	}

	// lowThreshold: a quarter of the fixed sound threshold, for a weak input; fromNoise: the
	// threshold is four times the mean magnitude of the quiet samples, if that is higher
	public void setSdThresholdResolve(boolean lowThreshold, boolean fromNoise)
	{
		_sdLowThreshold = lowThreshold;
		_sdFromNoise = fromNoise;
	}

	public boolean isPacketDetected()
	{
		return _packetDetected;
	}

	// drops all decoding state
	public void purge()
	{
		// the noise estimate goes too, so a fromNoise threshold falls back to the fixed one until
		// quiet samples build it up again
		_noise = 0;
		_silent = true;
		_quietRun = 0;
		_burst.reset();
		resetBits();
		_packetDetected = false;
	}

	public void parseWaveData(short[] data, int length)
	{
		logSamples(data, length);
		// samples per bit cell, 18.375 at 44100 Hz and 2400 baud
		double cell = (double) _samplingRate / _baud;
		for (int i = 0; i < length; i++)
		{
			int magnitude = Math.abs(data[i]);
			int threshold = _sdLowThreshold ? SOUND_THRESHOLD / 4 : SOUND_THRESHOLD;
			if (_sdFromNoise)
			{
				threshold = Math.max(threshold, (int) (4 * _noise));
			}
			if (magnitude < threshold)
			{
				// running mean of the quiet samples' magnitude, each weighted 1/256; loud samples
				// never enter it
				_noise += (magnitude - _noise) / 256;
				// more than two cells of quiet (37 samples at the defaults) ends the burst; once
				// per quiet spell, as _silent stays set until sound comes back
				if (++_quietRun > 2 * cell && !_silent)
				{
					_silent = true;
					endBurst();
					resetBits();
				}
			}
			else
			{
				_quietRun = 0;
				if (_silent)
				{
					_silent = false;
					_client.soundDetected();
				}
				int level = data[i] > 0 ? 1 : -1;
				// only loud samples set the level, so quiet samples inside a cell make no edge,
				// though they still count toward _sinceEdge
				if (level != _level)
				{
					// the first loud sample after a reset only sets the level: there is no earlier
					// edge to time from
					if (_level != 0)
					{
						edge(_sinceEdge / cell);
					}
					_level = level;
					_sinceEdge = 0;
				}
			}
			_sinceEdge++;
		}
	}

	// cells: the time since the last edge, in bit cells
	private void edge(double cells)
	{
		// under 0.75 cell is a half cell and two in a row make one 1; 0.75 to 1.5 is a full cell,
		// a 0; anything longer is a gap that ends the burst
		if (cells < 0.75)
		{
			_halfPending = !_halfPending;
			if (!_halfPending)
			{
				bit(1);
			}
		}
		else if (cells < 1.5)
		{
			// a full cell drops a half cell left over without its pair
			_halfPending = false;
			bit(0);
		}
		else
		{
			endBurst();
			resetBits();
		}
	}

	private void bit(int bit)
	{
		// between bytes a 0 is the start bit and 1s are idle; ten idle bits, a byte's time, end
		// the burst, and later ones call endBurst on an empty burst, which does nothing
		if (_bitIndex < 0)
		{
			if (bit == 0)
			{
				_bitIndex = 0;
				_byte = 0;
				// set at the first start bit and kept until purge
				_packetDetected = true;
			}
			else if (++_idleBits >= 10)
			{
				endBurst();
			}
		}
		else if (_bitIndex < 8)
		{
			// data bits arrive LSB first
			_byte |= bit << _bitIndex++;
		}
		else
		{
			// a byte without its stop bit is dropped
			if (bit == 1)
			{
				_burst.write(_byte);
			}
			_bitIndex = -1;
			_idleBits = 0;
		}
	}

	private void resetBits()
	{
		_level = 0;
		_sinceEdge = 0;
		_halfPending = false;
		_bitIndex = -1;
		_idleBits = 0;
	}

	private void endBurst()
	{
		// an empty burst gives no callback, so gaps and idle bits may call this freely
		if (_burst.size() > 0)
		{
			byte[] response = _burst.toByteArray();
			_burst.reset();
			logResponse(response);
			_client.processParsedData(response);
		}
	}

	public void setLog(boolean wave, boolean text)
	{
		_logWave = wave;
		_logText = text;
	}

	// keeps what the parser gets from now on, while logging is on
	public synchronized void logBegin()
	{
		_logging = true;
	}

	public synchronized void logClear()
	{
		_logging = false;
		_logSamples.reset();
		_logResponses.clear();
	}

	public void setLogFilePrefix(String prefix)
	{
		_logFilePrefix = prefix;
	}

	/**
	 * only the log buffers are guarded; the decoding state is not synchronized
	 */
	private synchronized void logSamples(short[] data, int length)
	{
		if (_logging && _logWave)
		{
			for (int i = 0; i < length; i++)
			{
				// write keeps the low 8 bits, so these two calls store the sample low byte first
				_logSamples.write(data[i]);
				_logSamples.write(data[i] >> 8);
			}
		}
	}

	private synchronized void logResponse(byte[] response)
	{
		if (_logging && _logText)
		{
			_logResponses.add(response);
		}
	}

	// writes the kept samples to prefix.wav and, with text logging, the responses in hex to prefix.txt
	public synchronized void saveLoggedData()
	{
		try
		{
			// written whenever wave logging is set, even if logging never began; that gives a
			// 44-byte file with no samples
			if (_logWave)
			{
				try (FileOutputStream out = new FileOutputStream(_logFilePrefix + ".wav"))
				{
					int size = _logSamples.size();
					// 44-byte RIFF header: RIFF size 36 + data size, byte rate 2 × rate and block
					// align 2 for 16-bit mono
					out.write(ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
							.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + size)
							.put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16)
							.putShort((short) 1).putShort((short) 1) // PCM, mono
							.putInt(_samplingRate).putInt(2 * _samplingRate)
							.putShort((short) 2).putShort((short) 16)
							.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(size).array());
					_logSamples.writeTo(out);
				}
			}
			if (_logText)
			{
				try (PrintWriter out = new PrintWriter(_logFilePrefix + ".txt", "US-ASCII"))
				{
					for (byte[] response : _logResponses)
					{
						StringBuilder line = new StringBuilder();
						for (byte b : response)
						{
							// Formatter prints a negative byte as its unsigned value, so 0xA5
							// gives "A5"
							line.append(String.format("%02X ", b));
						}
						out.println(line.toString().trim());
					}
				}
			}
		}
		catch (IOException e)
		{
			// I/O failures are printed only; the caller gets no sign of them
			e.printStackTrace();
		}
	}
}

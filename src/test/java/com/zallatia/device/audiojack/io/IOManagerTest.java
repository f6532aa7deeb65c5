/*
 * Runs the I/O manager over LoopbackCable, which feeds whatever is played back into what is
 * recorded. A command the manager plays, or one a separate Player plays in the reader's role,
 * therefore comes back as an answer. Listener callbacks are written down by name, and the response
 * processor can be slowed for each answer. tearDown clears the static EMV listener so that it does
 * not carry over into the next test.
 */
package com.zallatia.device.audiojack.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.zallatia.device.Common;
import com.zallatia.device.OnReceiverListener;
import com.zallatia.device.ReaderInfo;
import com.zallatia.device.StructConfigParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

@RunWith(RobolectricTestRunner.class)
public class IOManagerTest
{
	private static final byte[] COMMAND = {0x02, 0x01, 0x00, 0x52, 0x22, 0x70, 0x03};

	private final Context context = RuntimeEnvironment.getApplication();
	private final StructConfigParameters config = new StructConfigParameters();
	private final List<String> calls = Collections.synchronizedList(new ArrayList<>());
	private final List<String> emvCalls = Collections.synchronizedList(new ArrayList<>());
	private final AtomicBoolean soundProcessed = new AtomicBoolean();
	/**
	 * The processor parks this many milliseconds for each answer in a batch; it is zero unless a
	 * test raises it.
	 */
	private long readMillisPerAnswer = 0;
	private IOManager io;

	@Before
	public void setUp()
	{
		LoopbackCable.plugIn(config.getFrequenceInput());
		// The lambda is the TaskExport, and it reports a UniPay reader.
		io = new IOManager(recorder(calls), context, () -> ReaderInfo.DEVICE_TYPE.DEVICE_UNIPAY);
	}

	@After
	public void tearDown()
	{
		io.stopRecordThread();
		io.release();
		IOManager.setEMVListener(null);
	}

	@Test
	public void exchangeDecodesTheAnswer()
	{
		io.setAttached(true);
		io.setConfig(config);

		IOManager.RPDResult result = exchange(COMMAND, 3, true);

		assertEquals(IOManager.RPDStatus.PARSED, result.status);
		assertTrue(result.packetDetected);
		// The second byte is a wildcard, so the pattern matches whatever value it holds.
		assertTrue(result.matches("02 ?? 00 52 22 70 03"));
		assertArrayEquals(COMMAND, result.lastMatch);
		assertTrue(result.matches(COMMAND));
		assertTrue(soundProcessed.get());
		// notifyTaskFinished is expected to empty the data list of a result that was already
		// returned.
		io.notifyTaskFinished();
		assertTrue(result.data.isEmpty());
	}

	@Test
	public void anAnswerArrivingWhileTheProcessorReadsWaitsForIt()
	{
		io.setAttached(true);
		io.setConfig(config);
		Player reader = new Player(ReaderInfo.DEVICE_TYPE.DEVICE_UNIPAY);
		reader.setConfig(config);
		readMillisPerAnswer = 500; // the second answer is decoded some 300 ms after the first

		reader.startPlayingCommand(COMMAND);
		reader.startPlayingCommand(COMMAND);
		// With a null command the exchange plays nothing itself. It must still end PARSED while
		// the processor is busy with the first answer as the second one arrives.
		assertEquals(IOManager.RPDStatus.PARSED, exchange(null, 3, false).status);
	}

	@Test
	public void timeoutSavesAWaveLogThatDeleteLogsRemoves()
	{
		io.setConfig(config);
		io.setSaveLog(true);

		// Nothing is played, so after half a second the exchange times out; with saving on, that
		// writes one .wav log.
		assertEquals(IOManager.RPDStatus.TIMEDOUT, exchange(COMMAND, 0.5, false).status);

		File[] logs = Common.getDir_externalOrSandbox(context).listFiles((dir, name) -> name.endsWith(".wav"));
		assertEquals(1, logs.length);
		assertTrue(logs[0].length() > 44); // samples follow the header
		assertEquals(1, io.deleteLogs());
		assertFalse(logs[0].exists());
	}

	@Test
	public void readerNotificationsReachTheListeners() throws Exception
	{
		IOManager.setEMVListener(recorder(emvCalls));
		io.setAttached(true);
		io.setConfig(config);
		Player reader = new Player(ReaderInfo.DEVICE_TYPE.DEVICE_UNIPAY);
		reader.setConfig(config);

		reader.startPlayingCommand(notification(0x01));
		awaitCall(emvCalls, "ICCNotifyInfo ICC Card Seated.");
		// Equal lists show that each notification reaches both the main listener and the EMV
		// listener.
		assertEquals(calls, emvCalls);
		reader.startPlayingCommand(notification(0x20));
		awaitCall(calls, "msgBatteryLow");

		// the packet takes some 45 ms to arrive, by when the exchange waits
		reader.startPlayingCommand(notification(0x11));
		// An exchange that is waiting with no command is expected to end CANCELED when a
		// notification arrives, and the notification still reaches the listener.
		assertEquals(IOManager.RPDStatus.CANCELED, exchange(null, 3, false).status);
		assertTrue(calls.contains("ICCNotifyInfo ICC Card Seated and Disable Swipe MSR Card"));
	}

	@Test
	public void volumeIsTheMaximumLessTheReadersAdjustment()
	{
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		io.setDeviceMediaVolumeToMax();
		// Before any config is set, the expected step-down is 2.
		assertEquals(max - 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		config.setVolumeLevelAdjust(5);
		io.setConfig(config);
		io.setDeviceMediaVolumeToMax();
		assertEquals(max - 5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void configurationIsCopiedAndRequired()
	{
		io.setConfig(config);
		// Changing the returned copy must leave the held config at its default of 2400.
		io.getConfigCopy().setBaudRate(1200);
		assertEquals(2400, io.getConfigCopy().getBaudRate());
		assertEquals(IOManager.RPDStatus.CANCELED,
				io.recordPlayDecode(COMMAND, 1, () -> true, processor(), false, false, true).status);

		io.setConfig(null);
		assertNull(io.getConfigCopy());
		// Without a config, the exchange is expected to throw instead of playing or recording.
		assertThrows(IllegalStateException.class, () -> exchange(COMMAND, 1, true));
	}

	private IOManager.RPDResult exchange(byte[] command, double seconds, boolean withPlay)
	{
		// The cancel check always answers false, so these exchanges are never cancelled by the
		// caller.
		return io.recordPlayDecode(command, seconds, () -> false, processor(), false, false, withPlay);
	}

	private IOManager.ResponseProcessor processor()
	{
		return new IOManager.ResponseProcessor()
		{
			@Override
			public boolean processResponse(List<byte[]> parseResult)
			{
				for (byte[] answer : parseResult)
				{
					// A batch of n answers takes n times readMillisPerAnswer.
					LockSupport.parkNanos(readMillisPerAnswer * 1_000_000);
				}
				return true;
			}

			@Override
			public void processSound()
			{
				soundProcessed.set(true);
			}
		};
	}

	// STX, length 2 (low, high), 'N', status, two check bytes, ETX
	private static byte[] notification(int status)
	{
		return new byte[] {0x02, 0x02, 0x00, 'N', (byte) status, 0x00, 0x00, 0x03};
	}

	// a listener that writes down each callback it gets, with its text if any
	private static OnReceiverListener recorder(List<String> calls)
	{
		return (OnReceiverListener) Proxy.newProxyInstance(OnReceiverListener.class.getClassLoader(),
				new Class<?>[] {OnReceiverListener.class}, (proxy, method, args) -> {
					// Text is added only for two-argument callbacks whose second argument is a
					// String, which are ICCNotifyInfo and LoadXMLConfigFailureInfo.
					String text = args != null && args.length == 2 && args[1] instanceof String ? " " + args[1] : "";
					calls.add(method.getName() + text);
					// Returning null is enough because every listener method returns void.
					return null;
				});
	}

	private static void awaitCall(List<String> calls, String call) throws InterruptedException
	{
		// Polls every 10 ms for up to 300 tries, about three seconds, and then fails and shows the
		// calls seen.
		for (int i = 0; i < 300 && !calls.contains(call); i++)
		{
			Thread.sleep(10);
		}
		assertTrue(call + " in " + calls, calls.contains(call));
	}
}

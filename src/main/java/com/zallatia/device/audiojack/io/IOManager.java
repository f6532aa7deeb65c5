/*
 * Drives an audio-jack reader. Player sends a command waveform, Recorder captures the reply on a
 * background thread, and RWaveParser decodes the samples, calling processParsedData back for each
 * packet, which goes into a shared result list. recordPlayDecode requires setConfig first. It
 * makes sure the record thread is running, plays the command, then waits on mutexNotifyDataReady
 * until its ResponseProcessor accepts the results, a cancel occurs or time runs out. The record
 * thread reports ICC and battery notification packets to the listeners and clears them itself,
 * waking the waiter only for other packets. After each wake it waits up to 300 ms for
 * notifyTaskFinished, which empties the shared list.
 */
package com.zallatia.device.audiojack.io;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import com.zallatia.device.Common;
import com.zallatia.device.IDT_Device;
import com.zallatia.device.OnReceiverListener;
import com.zallatia.device.ReaderInfo;
import com.zallatia.device.StructConfigParameters;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

// manages low-level audio I/O
public class IOManager implements RWaveParser.Client
{
	private static final String TAG = "SDK::IOMan";

	private final Context _context;
	private final TonePlayer _tonePlayer;
	private Player _player; // need recreation on device type change, so not final
	private final Recorder _recorder;
	private final RWaveParser _rWaveParser;
	protected final OnReceiverListener _umrMsg;
	/**
	 * Absolute path prefix; a timestamp is appended when a log is saved, and deleteLogs scans its
	 * parent directory.
	 */
	private String _rWaveParserLogPrefix;
	private IDT_Device.TaskExport _taskExport;
	/**
	 * Private clone of the last non-null config; null means unconfigured, and both
	 * recordPlayDecode and the record thread then throw IllegalStateException.
	 */
	private StructConfigParameters _cfg_config;
	private boolean _cfg_logging;
	/**
	 * Set only for the duration of recordPlayDecode, so soundDetected reaches a processor only
	 * while a call is waiting.
	 */
	private ResponseProcessor _rpd_responseProcessor;
	//
	public static OnReceiverListener emvListener = null;
	/**
	 * Stays null until the record thread first runs; each thread start replaces it with a new
	 * synchronized list.
	 */
	private List<byte[]> _rpd_responseParseResults = null;
	/**
	 * When true, setConfig restarts the record thread after reconfiguring.
	 */
	boolean attached = false;

	/**
	 * Builds the player for the reader type reported by taskExport; the instance stays
	 * unconfigured until setConfig is called.
	 */
	public IOManager(OnReceiverListener messageReceiver, // basically a callback
														// entity
			Context context,
			IDT_Device.TaskExport taskExport)
	{
		if (context == null) {
			throw new NullPointerException();
		}

		_taskExport = taskExport;
		_context = context;
		_umrMsg = messageReceiver;

		_tonePlayer = new TonePlayer();
		_player = new Player(taskExport.getReaderType());
		_recorder = new Recorder(context);
		_rWaveParser = new RWaveParser(this);

		_rWaveParser.setLog(false, false);
		_rWaveParserLogPrefix = Common.getDir_externalOrSandbox(context)
				.getAbsolutePath()
				+ "/IDT_Log_Wave";

		_cfg_config = null;
		_cfg_logging = false;
	}

	public interface ICancel
	{
		boolean isCanceled();
	}

	public enum RPDStatus
	{
		PARSED, TIMEDOUT, CANCELED, FAILED
	}

	public static class RPDResult
	{
		public RPDStatus status;
		public boolean packetDetected;
		public List<byte[]> data;
		public byte[] lastMatch;

		public boolean isParsed()
		{
			return status == RPDStatus.PARSED;
		}

		public boolean isTimedOut()
		{
			return status == RPDStatus.TIMEDOUT;
		}

		public boolean isCanceledOrFailed()
		{
			return status == RPDStatus.CANCELED
					|| status == RPDStatus.FAILED;
		}
		
		/**
		 * Scans data in order and stores the first packet that matches in lastMatch; throws when
		 * data is null, which is the case for every status except PARSED.
		 */
		public boolean matches(String pattern)
		{
			if(data == null)
				throw new RuntimeException("no parsed data");
			for(byte[] ba:data){
				if(Common.bytesMatch(ba, pattern)){
					lastMatch = ba;
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Same scan as above, but requires exact byte-for-byte equality.
		 */
		public boolean matches(byte[]byteString){
			if(data==null){
				throw new RuntimeException("no parsed data");
			}
			for(byte[] ba :data){
				if(Arrays.equals(ba, byteString)){
					lastMatch = ba;
					return true;
				}
			}
			return false;
		}

	}

	public void release()
	{
		_tonePlayer.release();
		_player.release();
		_recorder.release();
	}

	public void setAttached(boolean attached)
	{
		this.attached = attached;
	}

	/**
	 * Rebuilds the Player for the current reader type and reapplies the stored config; the tone
	 * player is released as well.
	 */
	public void resetPlayer()
	{
		_tonePlayer.release();
		_player.release();
		_player = new Player(_taskExport.getReaderType());
		if (_cfg_config != null)
			_player.setConfig(_cfg_config);
	}

	/**
	 * A null config only forgets the stored config. Otherwise the record thread is stopped first,
	 * so the recorder is not reconfigured mid-recording. The tone player gets the clone, while the
	 * other components get the caller's object.
	 */
	public void setConfig(StructConfigParameters config)
	{
		if (config == null)
		{
			_cfg_config = null;
			return;
		}

		stopRecordThread();
		_cfg_config = config.clone(); 
		_tonePlayer.setConfig(_cfg_config);
		_player.setConfig(config);
		_recorder.setConfig(config);
		_rWaveParser.setSamplingRate(config.getFrequenceInput());
		_rWaveParser.setBaud(config.getBaudRate());
		// Only for this one model string, matched case-insensitively, an extra parser threshold
		// option is enabled.
		if (Build.MODEL.equalsIgnoreCase("samsung-sgh-i337"))
		{
			_rWaveParser.setSdThresholdResolve(true, false);
		}
		//restart the thread if attached
		if (attached)
			startRecordThread();
	}

	public StructConfigParameters getConfigCopy()
	{
		return _cfg_config != null ? _cfg_config.clone() : null;
	}

	public void setSaveLog(boolean enabled)
	{
		_cfg_logging = enabled;
		_rWaveParser.setLog(enabled, false);
	}

	// deletes the wave and text log files, returns the number deleted
	public int deleteLogs()
	{
		int r = 0;
		File logDir = new File(_rWaveParserLogPrefix).getParentFile();
		if (logDir == null || !logDir.isDirectory())
		{
			return r;
		}
		File[] loglist = logDir.listFiles();
		for (int i = 0; loglist != null && i < loglist.length; i++)
		{
			String name = loglist[i].getName();
			// Each matching file counts once whether or not delete() succeeds, because its result
			// is ignored.
			if (name.endsWith(".wav") && name.startsWith("IDT_Log_"))
			{
				loglist[i].delete();
				r++;
			}
			if (name.endsWith(".txt") && name.startsWith("IDT_Log"))
			{
				loglist[i].delete();
				r++;
			}
		}
		return r;
	}

	/**
	 * Steps below maximum come from the config's volume adjust. For the four listed reader types,
	 * an adjust of 0 becomes 2 (max 15 gives 13); other types with 0 get full volume.
	 */
	public void setDeviceMediaVolumeToMax()
	{
		short minus = 0;
		if(_cfg_config != null)
			minus = ( short ) _cfg_config.getVolumeLevelAdjust() ;
		if (_taskExport.getReaderType() == ReaderInfo.DEVICE_TYPE.DEVICE_UNIPAY
				|| _taskExport.getReaderType() == ReaderInfo.DEVICE_TYPE.DEVICE_UNIJACK
			|| _taskExport.getReaderType() == ReaderInfo.DEVICE_TYPE.DEVICE_UNIPAY_III
			|| _taskExport.getReaderType() == ReaderInfo.DEVICE_TYPE.DEVICE_UNIPAY_I_V)
		{
			if(minus == 0)
				minus = 2 ;
			setDeviceMediaVolumeToMaxMinusArg( minus );
		}
		else
		{
			setDeviceMediaVolumeToMaxMinusArg( minus );
		}
	}
	/**
	 * @param minus number of steps below the maximum media volume
	 */
	public void setDeviceMediaVolumeToMaxMinusArg( int minus )
	{
		AudioManager audioManager =
				( AudioManager ) _context.getSystemService( Context.AUDIO_SERVICE );
		int max = audioManager.getStreamMaxVolume( AudioManager.STREAM_MUSIC );
		if( minus <= 0 )
			minus = 0;

		int newVolume = max - minus;
		int currentVol = audioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
		if( currentVol != newVolume )
		{
			audioManager.setStreamVolume( AudioManager.STREAM_MUSIC, newVolume, 0 );
			audioManager.getStreamVolume( AudioManager.STREAM_MUSIC );
		}
	}

	public TonePlayer getTonePlayer()
	{
		return _tonePlayer;
	}

	// recordPlay and decode(based on responseParser) + messages handling
	public RPDResult recordPlayDecode(
			byte[] cmdString,
			double waitLen,
			ICancel icancel,
			ResponseProcessor rproc,
			boolean recordAfterPlay,
			boolean maximizeVolumeAfterPlay,
			boolean withPlay)
	{
		if (_cfg_config == null)
		{
			throw new IllegalStateException("not configured");
		}
		boolean flag_isCanceled = false; 
		boolean flag_haslowLevelFailure = false;
		boolean flag_hasTimedOut = false;
		if (icancel.isCanceled())
		{
			flag_isCanceled = true;
		}
		else
		{
			try
			{
				_rWaveParser.logClear();
				_rWaveParser.logBegin();
				// If recording is not running and recordAfterPlay is false, the thread is
				// restarted before playback; with recordAfterPlay it starts after playback and the
				// volume change instead.
				if (!isRecording() && !recordAfterPlay)
				{	//restart record thread (new stream)
					stopRecordThread();
					startRecordThread();
				}
				if (cmdString != null)
				{
					if( _cfg_config.getForceHeadsetPlug() == 1 )
					{
						try
						{
							Thread.sleep( 700 );//forced delay before playback
						}
						catch( InterruptedException e )
						{

						}
					}

					if (withPlay)
					{
						_player.startPlayingCommand(cmdString);
					}

					// Runs whenever a command is given, even when withPlay is false.
					setDeviceMediaVolumeToMax();

					if (!isRecording() && recordAfterPlay)
					{
						stopRecordThread();
						startRecordThread();
					}
				}

				// Published so that soundDetected, called from the parser, can reach this
				// processor during the wait below.
				_rpd_responseProcessor = rproc;

				// A cancel seen here is only recorded; the wait loop still runs, and the status
				// becomes CANCELED afterwards.
				if (icancel.isCanceled())
				{
					flag_isCanceled = true;
				}

				// wait for max waitLen seconds while the record thread does the parsing
				boolean shouldStop = false;
				// waitLen is in seconds, so 2.5 gives 2500 ms; every wait uses the full limit, and
				// elapsed time is checked after each wake.
				long timeLimit = (long)( waitLen*1000 );
				long timeBegin = System.currentTimeMillis();
				wait:do
				{
					if( mutexNotifyDataReady != null )
					{
						synchronized( mutexNotifyDataReady ) {
							try
							{
								// Woken by the record thread, by notifyIoManager, or by the
								// timeout.
								mutexNotifyDataReady.wait(timeLimit);
								// Set by the 0x11 notification; it is consumed and reset here.
								if( isForceTerminateTask )
								{
									isForceTerminateTask = false;
									flag_isCanceled = true;
									break wait;
								}
								if( icancel.isCanceled() )
								{
									flag_isCanceled = true;
									break wait;
								}
							}
							catch( InterruptedException e )
							{

							}
						}
					}
					else
					{
						try{
							Thread.sleep( 30 );
						}
						catch( InterruptedException e )
						{
							
						}
					}
					// Checked before results, so packets offered in the final pass still end with
					// status TIMEDOUT.
					if( System.currentTimeMillis() - timeBegin >= timeLimit ){
						shouldStop = true;
						flag_hasTimedOut = true;
					}
					// The processor decides when the collected packets are complete; returning
					// false keeps the loop waiting.
					synchronized (_rpd_responseParseResults){
						if (!_rpd_responseParseResults.isEmpty())
						{
							shouldStop = rproc.processResponse(_rpd_responseParseResults);
						}
					}
				}
				while(!shouldStop);
			}
			catch (Exception e)
			{
				// Any exception, including a null result list, ends in FAILED unless a cancel or
				// timeout was already flagged.
				flag_haslowLevelFailure = true;
			}
			finally
			{ 				
				if (withPlay)
				{
					_player.stopCommand();
				}
				// The wave log is saved here only on timeout; successful responses are logged by
				// the record thread.
				if(_cfg_logging && flag_hasTimedOut){
					String fileName = _rWaveParserLogPrefix
							+ new SimpleDateFormat("MM.dd_HH-mm-ss", Locale.US).format(new Date());
					
					_rWaveParser.setLogFilePrefix(fileName);
					_rWaveParser.saveLoggedData();
					_rWaveParser.logClear();
				}
			}
		}
		// Status precedence is canceled, then timed out, then parsed, then failed. On PARSED, data
		// is the shared list itself, which notifyTaskFinished later clears.
		RPDResult ret = new RPDResult();
		ret.packetDetected = _rWaveParser.isPacketDetected();
		ret.data = null;
		 if(flag_isCanceled)
			 ret.status = RPDStatus.CANCELED;
		 else if(flag_hasTimedOut)
			 ret.status = RPDStatus.TIMEDOUT;
		 else if(!flag_haslowLevelFailure && !_rpd_responseParseResults.isEmpty())
		 {
			 ret.status = RPDStatus.PARSED;
			 ret.packetDetected = true;
			 ret.data = _rpd_responseParseResults;
		 }
		 else
			 ret.status = RPDStatus.FAILED;
		 _rpd_responseProcessor = null;
		 return ret;
	}
	
	/**
	 * Lets other code wake a waiting recordPlayDecode early, so it can re-check cancel and the
	 * results.
	 */
	public void notifyIoManager()
	{
		if(mutexNotifyDataReady!= null){
			synchronized(mutexNotifyDataReady){
				mutexNotifyDataReady.notifyAll();
			}
		}
	}
	/**
	 * recordPlayDecode waits on this monitor; filterICCNotification runs while the record thread
	 * holds it.
	 */
	private Object mutexNotifyDataReady = new Object();
	private Object mutexNotifyTaskDown = new Object();
	/**
	 * Empties the shared results and releases the record thread from its 300 ms wait on
	 * mutexNotifyTaskDown.
	 */
	public void notifyTaskFinished(){
		if(_rpd_responseParseResults!=null){
			_rpd_responseParseResults.clear();
		}
		if(mutexNotifyTaskDown != null){
			synchronized(mutexNotifyTaskDown) {
				
				mutexNotifyTaskDown.notifyAll();
			}
		}
	}	
	public boolean isRecording() {
		return isRecording;
	}

	// starts a fresh background recording/decoding thread
	public void startRecordThread() {
		if (isRecording) {
			stopRecordThread(); //stops and closes it, so sets the isRecording to false too
		}
		isRecording = true;
		recordRunnable = new RecordRunnable();
		recordRunnable.start();
	}

	/**
	 * Clears the flag, pauses 200 ms, then joins until the thread exits. The thread's 250 ms poll
	 * bounds how long it takes to notice; its finally block stops and releases the recorder.
	 */
	public void stopRecordThread() {
		if (isRecording) {
			isRecording = false;
			try 
			{
				Thread.sleep( 200 );
			}
			catch( InterruptedException e1 )
			{
				e1.printStackTrace();
			}
			if (recordRunnable != null) {
				while(recordRunnable.isAlive())
				{
					try{
						recordRunnable.join();
					}catch(InterruptedException e){
						
					}
				}
				recordRunnable = null;
			}
		}
	}
	
	
	RecordRunnable recordRunnable = null;
	/**
	 * Written by callers and by the thread's finally block, and read in the thread loop, hence
	 * volatile.
	 */
	volatile boolean isRecording = false;

	//runs as long as the isRecording holds (set from outside)
	class RecordRunnable extends Thread {
		@Override
		public void run() {
			setName("Decode Background");

			try {
				if (_cfg_config == null) {
					throw new IllegalStateException("not configured");
				}

				// The recorder is reconfigured and started on every thread run.
				_recorder.setConfig(_cfg_config);
				_recorder.start();
				BlockingQueue<short[]> recQ = _recorder.getDataQueue();

				// clear the parser's leftover results before a new recording
				_rWaveParser.purge();
				_rpd_responseParseResults = Collections.synchronizedList(new ArrayList<>()); // make a clear
																// object
																// before parsing
																// starts
				long timeBegin = System.currentTimeMillis();
				// The outer loop runs its body once, because the method returns after the inner
				// loop ends.
				while (isRecording) {
					int countNull = 0;
					while (isRecording) {
						short[] chunk;
						try {
							chunk = recQ.poll(250, TimeUnit.MILLISECONDS);
							if (chunk == null) { // connect/disconnect condition
								countNull++;
							} else {
								countNull = 0;
							}
							// no data after the initial period ends the thread
							if (countNull > 0
									&& System.currentTimeMillis() - timeBegin >= 4000) {
								break;
							}
						} catch (InterruptedException e) {
							break;
						}
						// no servicing of data meant
						if (chunk == null && isRecording) {
							continue;
						}
						if (isRecording && chunk != null) {
							_rWaveParser.parseWaveData(chunk, chunk.length);
							if (!_rpd_responseParseResults.isEmpty()) {
								// notifications are handled here, other responses
								// wake the waiting recordPlayDecode
								if( mutexNotifyDataReady != null )
								{
									boolean needWaitNotify = false;
									synchronized( mutexNotifyDataReady )
									{
											// Notification packets are reported and cleared inside
											// the filter; any other packets are logged if enabled
											// and wake the waiter.
											if(!filterICCNotification(_rpd_responseParseResults)){
												if (_cfg_logging) {
													String fileName = _rWaveParserLogPrefix
															+ new SimpleDateFormat("MM.dd_HH-mm-ss", Locale.US).format(new Date());
													
													_rWaveParser.setLogFilePrefix(fileName);
													_rWaveParser.saveLoggedData();
													_rWaveParser.logClear();
												}
												mutexNotifyDataReady.notifyAll();
												needWaitNotify = true;
											}
											//these results are cleared in notifyTaskFinished
									}//syncblock
									// If notifyTaskFinished does not clear the list within 300 ms,
									// the next parsed chunk finds it non-empty and wakes the
									// waiter again.
									if(needWaitNotify){
										Thread.sleep(10);//delay for sync
										if(mutexNotifyTaskDown != null){
											synchronized(mutexNotifyTaskDown){
												try{
													mutexNotifyTaskDown.wait(300);
												}
												catch(InterruptedException e){
													
												}
											}
										}
										else{
											try{
												Thread.sleep( 30 );
											}
											catch( InterruptedException e )
											{
												
											}
										}
										continue;
									}
								}
							}
						}
					}
					return;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				_recorder.stop();
				_recorder.release();

				isRecording = false;
			}
		}// Runnable run()
	}

	// interface for providing the callback based on the parse result
	public interface ResponseProcessor
	{
		boolean processResponse(List<byte[]> parseResult);
		void processSound();
	}

	@Override
	public boolean processParsedData(byte[] response)
	{
		_rpd_responseParseResults.add(response);
		return true;
	}
	
	public static void setEMVListener( OnReceiverListener callback )
	{
		emvListener = callback;
	}
	@Override
	public void soundDetected()
	{
		if( _rpd_responseProcessor != null )
		{
			_rpd_responseProcessor.processSound();
		}
		
	}
	/**
	 * Handles ICC status and battery low notification packets and reports
	 * them to the listeners.
	 * 
	 * @param response
	 *            The responses in the form: STX, LEN (low), LEN (high), RSP,
	 *            STA, ..., ETX
	 * @return true if a notification packet was found
	 */
	private boolean filterICCNotification(List<byte[]> response)
	{	
		boolean isNotificationResp = false;
		// Iterates a snapshot array, because the live list is cleared inside the loop.
		for( byte[] respI:response.toArray( new byte[ 0 ][] ) )
		{
			if( ( respI.length >= 2 ) && ( 0x02 == respI[ 0 ] )
					&& ( 0x03 == respI[ respI.length - 1 ] )
					&& ( respI.length > 6 ) )
			{
				short respLength = ( short )( respI[ 2 ] & 0xFF );
				// LEN is little-endian: byte 1 = 0x02 and byte 2 = 0x00 give 2.
				respLength = ( short )( respLength << 8 & 0xFF00 | respI[ 1 ] & 0xFF );
				if( respI.length == respLength + 6 )
				{

					if( ( respLength == 2 ) && ( 'N' == respI[ 3 ] ) )
					{
						isNotificationResp = true;
						switch( respI[ 4 ] )
						{
							case 0x00:
								_umrMsg.ICCNotifyInfo( respI, "ICC Card Not Seated." );
								if( emvListener != null )
								{
									emvListener.ICCNotifyInfo( respI, "ICC Card Not Seated." );
								}
								break;

							case 0x01:
								_umrMsg.ICCNotifyInfo( respI, "ICC Card Seated." );
								if( emvListener != null )
								{
									emvListener.ICCNotifyInfo( respI, "ICC Card Seated." );
								}
								break;

							case 0x10:
								_umrMsg.ICCNotifyInfo( respI,
										"ICC Card Not Seated and Power off ICC." );
								if( emvListener != null )
								{
									emvListener.ICCNotifyInfo( respI,
											"ICC Card Not Seated and Power off ICC." );
								}
								break;

							case 0x11:
								// Legal to notify here because the caller holds
								// mutexNotifyDataReady; the waiting recordPlayDecode then reports
								// CANCELED.
								isForceTerminateTask = true;
								mutexNotifyDataReady.notifyAll();
								_umrMsg.ICCNotifyInfo( respI, "ICC Card Seated and Disable Swipe MSR Card" );
								if( emvListener != null )
								{
									emvListener.ICCNotifyInfo( respI, "ICC Card Seated and Disable Swipe MSR Card" );
								}
								break;
							
							case 0x20:
								// Battery-low goes only to _umrMsg, not to emvListener.
								_umrMsg.msgBatteryLow();
								break;

							default:
								_umrMsg.ICCNotifyInfo( respI, "ICC Card Seated status changed." );
								if( emvListener != null )
								{
									emvListener.ICCNotifyInfo( respI, "ICC Card Seated status changed." );
								}
								break;
						}
						// The list is cleared here, so the loop must break at once and drop the rest of
						// this snapshot too.
						_rpd_responseParseResults.clear();
						// the list was just cleared
						break;
					}
					
				}
			}
		}
		return isNotificationResp;
	}
	/**
	 * Set from the record thread and read after wake-up by recordPlayDecode, which resets it.
	 */
	public boolean isForceTerminateTask = false;
}

/*
 * Holds the audio link settings that Player and Recorder read: the sample rate, the baud rate, how
 * many volume steps to go below the maximum, and a headset-plug setting.
 */
package com.zallatia.device;

// audio settings of the reader
public class StructConfigParameters implements Cloneable
{
	private int frequenceInput = 44100; // Hz, for playing and recording
	/**
	 * Bits per second. At the default 44100 Hz, one bit cell lasts 44100 / 2400 = 18.375 samples.
	 */
	private int baudRate = 2400;
	private int volumeLevelAdjust = 0; // steps below the maximum media volume
	private int forceHeadsetPlug = 0;

	public int getFrequenceInput()
	{
		return frequenceInput;
	}

	public void setFrequenceInput(int frequenceInput)
	{
		this.frequenceInput = frequenceInput;
	}

	public int getBaudRate()
	{
		return baudRate;
	}

	public void setBaudRate(int baudRate)
	{
		this.baudRate = baudRate;
	}

	public int getVolumeLevelAdjust()
	{
		return volumeLevelAdjust;
	}

	public void setVolumeLevelAdjust(int volumeLevelAdjust)
	{
		this.volumeLevelAdjust = volumeLevelAdjust;
	}

	public int getForceHeadsetPlug()
	{
		return forceHeadsetPlug;
	}

	public void setForceHeadsetPlug(int forceHeadsetPlug)
	{
		this.forceHeadsetPlug = forceHeadsetPlug;
	}

	@Override
	public StructConfigParameters clone()
	{
		try
		{
			// Every field is an int, so this shallow copy shares nothing mutable with its source.
			return (StructConfigParameters) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			throw new AssertionError(e);
		}
	}
}

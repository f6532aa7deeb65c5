package com.zallatia.device;

public class IDT_Device
{
	// what the I/O layer needs to know of the device it serves
	public interface TaskExport
	{
		ReaderInfo.DEVICE_TYPE getReaderType();
	}
}

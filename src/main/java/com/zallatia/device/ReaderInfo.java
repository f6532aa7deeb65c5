/*
 * Lists the reader models that the I/O layer can be told it serves.
 */
package com.zallatia.device;

public class ReaderInfo
{
	public enum DEVICE_TYPE
	{
		DEVICE_UNIPAY, DEVICE_UNIJACK, DEVICE_UNIPAY_III, DEVICE_UNIPAY_I_V
	}
}

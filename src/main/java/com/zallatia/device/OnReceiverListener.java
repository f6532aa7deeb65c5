/*
 * Callbacks from the reader library to the app: connection changes, audio auto-configuration
 * progress and result, decoded swipe and EMV data, display text, and reader notifications such as
 * a low battery or a seated card.
 */
package com.zallatia.device;

// callbacks from the reader library to the app
public interface OnReceiverListener
{
	/**
	 * The tests expect info to carry the notification's text, for example "ICC Card Seated." when
	 * a card is seated.
	 */
	void ICCNotifyInfo(byte[] data, String info);

	void LoadXMLConfigFailureInfo(int index, String info);

	void autoConfigCompleted(StructConfigParameters profile);

	void autoConfigProgress(int progress);

	void dataInOutMonitor(byte[] data, boolean isIncoming);

	void deviceConnected();

	void deviceDisconnected();

	void emvTransactionData(IDTEMVData emvData);

	void lcdDisplay(int mode, String[] lines, int timeout);

	void lcdDisplay(int mode, String[] lines, int timeout, byte[] languageCode, byte displayMessageId);

	void msgAudioVolumeAjustFailed();

	void msgBatteryLow();

	void msgRKICompleted(String info);

	void msgToConnectDevice();

	void swipeMSRData(IDTMSRData card);

	void timeout(int errorCode);
}

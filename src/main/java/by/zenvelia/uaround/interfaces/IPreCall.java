/*
 * Two no-argument callbacks: one for readiness, one for a Bluetooth connection event.
 */
package by.zenvelia.uaround.interfaces;

public interface IPreCall {
	void onReady();
	void onBluetoothConnected();
}

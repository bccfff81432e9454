/*
 * Three no-argument hooks: shot, prepareUI and onDestroy.
 */
package by.zenvelia.uaround.interfaces;

public interface IRegistrationState {
	void shot();

	void prepareUI();

	void onDestroy();
}

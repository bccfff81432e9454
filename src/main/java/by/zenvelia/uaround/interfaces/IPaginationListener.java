/*
 * Single no-argument callback fired when the list is scrolled past its end.
 */
package by.zenvelia.uaround.interfaces;

public interface IPaginationListener {
	void onOverScroll();
}

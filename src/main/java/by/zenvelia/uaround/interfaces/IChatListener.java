/*
 * Listener with three methods, each receiving a UAContact: click, remove and block.
 */
package by.zenvelia.uaround.interfaces;

import by.zenvelia.uaround.entity.contacts.UAContact;

public interface IChatListener {

	void onChatItemClick(UAContact group);

	void onRemoveChat(UAContact group);

	void onBlockChat(UAContact group);
}

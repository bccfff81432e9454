/*
 * Message list callbacks, each taking the MessageUAround involved: click with its
 * AbstractChatHolder, long click with the View, avatar click, and delete.
 */
package by.zenvelia.uaround.interfaces;

import android.view.View;

import by.zenvelia.uaround.entity.MessageUAround;
import by.zenvelia.uaround.ui.adapter.chat.AbstractChatHolder;

public interface RecyclerViewMessageClick {
	void onItemClick(MessageUAround message, AbstractChatHolder holder);

	void onLongItemClick(MessageUAround message, View view);

	void onAvatarClick(MessageUAround message);

	void deleteMessage(MessageUAround message);
}

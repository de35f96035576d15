/*
 * String keys used by the chat code: identifiers for the group, chat room, robot and new-friends
 * entries, and message attribute names for robot message type and video or voice call flags.
 */
package com.example.administrator.dididaqiu.contacts.chat.bean;

public class Constant {
	/** extra user account */
	public static final String ACCOUNT_REMOVED = "account_removed";
	/** 群聊 */
	public static final String GROUP_USERNAME = "item_groups";
	/** 聊天室 */
	public static final String CHAT_ROOM = "item_chatroom";
	/** 聊天机器人 */
	public static final String CHAT_ROBOT = "item_robots";

	/** 关注(随机约球) */
	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";

	public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";

	/** 判断是视频通话还是语音通话 */
	public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
}

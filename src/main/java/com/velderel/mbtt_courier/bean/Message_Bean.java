package com.velderel.mbtt_courier.bean;

import java.util.List;

/**
 * Holds the message list. Neither the class nor its items are Serializable.
 */
public class Message_Bean {

	public List<MessageList> messageList;

	public class MessageList {

		public String id;// '自增主键id',
		public String source;// '消息来源',
		public String mark;// '标记',
		public String message;// '消息内容',
		public String author;// '作者',
		public String title;// '标题',
		public String pushtime;// '推送时间',
		public String createtime;// '消息指定到达的时间',

	}

}

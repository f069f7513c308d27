/*
 * Stores and reads chat messages in a greenDAO table, flattening each PullMessage with its Message
 * and Lcfile into one ChatHistory row of strings and rebuilding the nested objects on load.
 * getInstance must be called first; it builds the single instance and binds it to the DAO session
 * from Application. Rows loaded for a conversation are sorted by timestamp before being converted
 * back.
 */
package cn.galnotro.cloud.d002.util;

import android.content.Context;
import android.text.TextUtils;

import cn.galnotro.cloud.d002.Application;
import cn.galnotro.cloud.d002.bean.chat.ChatHistory;
import cn.galnotro.cloud.d002.bean.chat.Lcfile;
import cn.galnotro.cloud.d002.bean.chat.Message;
import cn.galnotro.cloud.d002.bean.chat.PullMessage;
import cn.galnotro.cloud.d002.dao.ChatHistoryDao;
import cn.galnotro.cloud.d002.dao.DaoSession;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChatHistoryDbService {


	private ChatHistoryDao dao;
	private DaoSession mDaoSession;


	private static volatile ChatHistoryDbService dbService;

	private static Context appContext;


	private ChatHistoryDbService() {

	}

	/**
	 * Double-checked locking on a volatile field; the context is used only on the first call, and
	 * later contexts are ignored.
	 */
	public static ChatHistoryDbService getInstance(Context context) {
		if (dbService == null) {
			synchronized (ChatHistoryDbService.class) {
				if (dbService == null) {
					dbService = new ChatHistoryDbService();
					if (appContext == null) {
						appContext = context.getApplicationContext();
					}
					dbService.mDaoSession = Application.getDaoSession(context);

					dbService.dao = dbService.mDaoSession.getChatHistoryDao();
				}
			}
		}

		return dbService;
	}


	public List<ChatHistory> loadAll() {
		LogHelper.d("数据库---------加载所有聊天记录");

		return dao.loadAll();
	}

	public List<ChatHistory> load(String conversationId) {

		Query<ChatHistory> query = dao.queryBuilder().where(
				ChatHistoryDao.Properties.ConversationId.eq(conversationId))
				.build();

		List<ChatHistory> list = query.list();
		// Timestamps are compared as strings, which gives numeric order only when they have the
		// same digit count; for example "999" sorts after "1000".
		Collections.sort(list, new Comparator<ChatHistory>() {
			@Override
			public int compare(ChatHistory lhs, ChatHistory rhs) {
				return String.valueOf(lhs.getTimeStamp()).compareTo(
						String.valueOf(rhs.getTimeStamp()));
			}
		});

		LogHelper.d("数据库---------导出聊天记录--聊天Id=" + conversationId + "条数="
				+ list.size() + "条");
		return list;
	}

	public List<PullMessage> loadChatHistory(String conversationId) {

		List<PullMessage> list_pull = new ArrayList<PullMessage>();

		List<ChatHistory> list_history = load(conversationId);

		PullMessage pullMessage;
		for (ChatHistory chatHistory : list_history) {

			pullMessage = new PullMessage();

			// Status, timestamp and type are parsed back from their stored strings, so a null or
			// non-numeric value throws NumberFormatException; push becomes false unless the stored
			// text is "true", ignoring case.
			pullMessage.setMessageStatus(Integer.parseInt(chatHistory
					.getMessageStatus()));
			pullMessage.setMsg_id(chatHistory.getMsgId());
			pullMessage.setConv_id(chatHistory.getConvId());
			pullMessage.setFrom(chatHistory.getFrom());
			pullMessage.setTimestamp(Long.parseLong(chatHistory.getTimeStamp()));
			pullMessage.setTo(chatHistory.getTo());
			Message message = new Message();
			message.set_lctype(Integer.parseInt(chatHistory.getLctype()));
			message.set_lctext(chatHistory.getLctext());
			Lcfile lcfile = new Lcfile();
			lcfile.setUrl(chatHistory.getUrl());
			lcfile.setPush(Boolean.valueOf(chatHistory.getPush()));
			lcfile.setLocal(chatHistory.getLocal());
			message.set_lcfile(lcfile);

			pullMessage.setData(message);

			list_pull.add(pullMessage);

		}

		return list_pull;
	}

	/**
	 * Every field is stored as text. getString turns empty text into null, and when the message
	 * has no Lcfile, url, push and local stay null.
	 */
	public void savaChatHistory(String conversationId, PullMessage pullMessage) {

		String messageStatus = String.valueOf(pullMessage.getMessageStatus());
		String msgId = pullMessage.getMsg_id();

		String convId = pullMessage.getConv_id();
		String from = pullMessage.getFrom();
		String timeStamp = String.valueOf(pullMessage.getTimestamp());
		String to = pullMessage.getTo();

		Message message = pullMessage.getData();
		String lctype = String.valueOf(message.get_lctype());
		String lctext = getString(message.get_lctext());

		Lcfile lcfile = message.get_lcfile();

		String url = null;
		String push = null;
		String local = null;
		if (lcfile != null) {
			url = getString(lcfile.getUrl());
			push = getString(String.valueOf(lcfile.getPush()));
			local = getString(lcfile.getLocal());
		}
		savaHistory(new ChatHistory(null, conversationId, messageStatus, msgId,
				convId, from, timeStamp, to, lctype, lctext, url, push, local));

	}

	public void deleteAll() {
		dao.deleteAll();
		LogHelper.d("数据库---------清空聊天记录表");

	}


	public void savaHistory(ChatHistory history) {
		// insertOrReplace overwrites a row whose key matches and inserts a new one otherwise.
		dao.insertOrReplace(history);
		LogHelper.d("数据库---------存入一条聊天信息");
	}

	/**
	 * Normalizes empty or null input to null so that blank values are stored the same way.
	 */
	public String getString(String string) {
		return TextUtils.isEmpty(string) ? null : string;
	}
}

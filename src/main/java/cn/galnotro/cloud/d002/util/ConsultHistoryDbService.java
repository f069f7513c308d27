/*
 * Caches consultation orders in a local table through a greenDAO DAO and converts between the flat
 * ConsultHistory rows and OrderOnline objects with a nested Member. Numbers and dates are stored
 * as strings: savaOrderOnLine writes them with String.valueOf and epoch milliseconds, and
 * loadAllOrderOnline parses them back, so both methods must keep the same encoding. The single
 * instance gets its DAO from the application's DAO session on the first getInstance call. Saving
 * only inserts, so refreshing the cache means calling deleteAll before saving.
 */
package cn.galnotro.cloud.d002.util;

import android.content.Context;
import android.text.TextUtils;

import cn.galnotro.cloud.d002.Application;
import cn.galnotro.cloud.d002.bean.Member;
import cn.galnotro.cloud.d002.bean.OrderOnline;
import cn.galnotro.cloud.d002.bean.chat.ConsultHistory;
import cn.galnotro.cloud.d002.dao.ConsultHistoryDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 咨询列表本地缓存
 */
public class ConsultHistoryDbService {

	/**
	 * Set once inside getInstance and shared by every method of the singleton.
	 */
	private ConsultHistoryDao dao;

	/**
	 * Volatile so that the unlocked first null check in getInstance sees an instance published by
	 * another thread.
	 */
	private static volatile ConsultHistoryDbService dbService;

	private ConsultHistoryDbService() {

	}

	/**
	 * Double-checked locking: the lock is taken only while no instance exists. Only the first
	 * caller's context is used to reach the DAO session, and later contexts are ignored.
	 */
	public static ConsultHistoryDbService getInstance(Context context) {
		if (dbService == null) {
			synchronized (ConsultHistoryDbService.class) {
				if (dbService == null) {
					dbService = new ConsultHistoryDbService();
					dbService.dao = Application.getDaoSession(context).getConsultHistoryDao();
				}
			}
		}

		return dbService;
	}

	/**
	 * Rebuilds one OrderOnline per stored row. A Member is always attached, even when every member
	 * column is null.
	 */
	public List<OrderOnline> loadAllOrderOnline() {
		List<OrderOnline> list = new ArrayList<OrderOnline>();
		for (ConsultHistory history : dao.loadAll()) {
			OrderOnline order = new OrderOnline();
			order.setId(history.getOrderOnlineId());
			order.setConvId(history.getConvId());
			// Status, price and unread count must be decimal strings, as savaOrderOnLine writes
			// them; parseInt throws NumberFormatException for null or non-numeric text.
			order.setStatus(Integer.parseInt(history.getStatus()));
			order.setPrice(Integer.parseInt(history.getPrice()));
			order.setUnReadMsg(Integer.parseInt(history.getUnReadMsg()));
			// A null column means no creation time was saved, and the order's time is then left
			// unset. Otherwise, for example, "1500000000000" becomes a Date at that epoch
			// millisecond.
			if (history.getCreateTime() != null) {
				order.setCreateTime(new Date(Long.parseLong(history.getCreateTime())));
			}
			Member member = new Member();
			member.setId(history.getMemberId());
			member.setName(history.getMemberName());
			member.setImg(history.getMemberImg());
			order.setMember(member);
			list.add(order);
		}
		LogHelper.d("数据库---------加载所有咨询，条数=" + list.size());
		return list;
	}

	/**
	 * Flattens each order into a row. A missing member or creation time becomes null columns, but
	 * the list and its orders must be non-null.
	 */
	public void savaOrderOnLine(List<OrderOnline> list) {
		List<ConsultHistory> histories = new ArrayList<ConsultHistory>();
		for (OrderOnline order : list) {
			Member member = order.getMember();
			// The first argument, the row key, is passed as null, and the remaining values follow
			// the column order of the ConsultHistory constructor.
			histories.add(new ConsultHistory(null, order.getId(), order.getConvId(),
					String.valueOf(order.getStatus()), String.valueOf(order.getPrice()),
					String.valueOf(order.getUnReadMsg()),
					order.getCreateTime() == null ? null : String.valueOf(order.getCreateTime().getTime()),
					member == null ? null : member.getId(),
					member == null ? null : member.getName(),
					member == null ? null : member.getImg()));
		}
		// All rows are written in one transaction, and existing rows are left in place, so saving
		// the same list twice stores each order twice.
		dao.insertInTx(histories);
		LogHelper.d("数据库---------存入咨询，条数=" + histories.size());
	}

	/**
	 * Deletes every row whose order id matches, including duplicates from repeated saves.
	 */
	public void removeConsultz(String orderOnlineId) {
		// Runs as a bulk SQL delete, and any already loaded entity objects stay cached in the DAO
		// session.
		dao.queryBuilder().where(ConsultHistoryDao.Properties.OrderOnlineId.eq(orderOnlineId))
				.buildDelete().executeDeleteWithoutDetachingEntities();
		LogHelper.d("数据库---------删除咨询 orderOnlineId=" + orderOnlineId);
	}

	/**
	 * Returns a thumbnail URL for the member's stored head image, or null when no row for that
	 * member has a non-empty image.
	 */
	public String loadMemberHeadUrl(String memberId) {
		List<ConsultHistory> list = dao.queryBuilder()
				.where(ConsultHistoryDao.Properties.MemberId.eq(memberId)).build().list();
		for (ConsultHistory history : list) {
			if (!TextUtils.isEmpty(history.getMemberImg())) {
				// The 50 by 50 size is in dp. It is converted through UIHelper's stored context,
				// so UIHelper.init must have run first.
				return UIHelper.getInstance().getMemberHeadUrlFromUrl(history.getMemberImg(), 50, 50);
			}
		}
		return null;
	}

	public void deleteAll() {
		dao.deleteAll();
		LogHelper.d("数据库---------清空咨询表");
	}
}

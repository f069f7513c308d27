/*
 * Caches patient contacts in a local table through a greenDAO DAO and converts between flat
 * MemberHistory rows and Contacts objects holding a Member and an optional MemberGroup. Gender and
 * birthday are stored as strings, with the birthday in epoch milliseconds, by savaContact and
 * parsed back by loadAllContact. updateContact changes group columns in place for one member. The
 * singleton takes its DAO from the application's DAO session on the first getInstance call, and
 * saving only appends rows.
 */
package cn.galnotro.cloud.d002.util;

import android.content.Context;
import android.text.TextUtils;

import cn.galnotro.cloud.d002.Application;
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Member;
import cn.galnotro.cloud.d002.bean.MemberGroup;
import cn.galnotro.cloud.d002.bean.chat.MemberHistory;
import cn.galnotro.cloud.d002.dao.MemberHistoryDao;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 患者联系人本地缓存
 */
public class MemberHistoryDbService {

	/**
	 * Assigned once when the singleton is created and used by every method.
	 */
	private MemberHistoryDao dao;

	/**
	 * Volatile for the double-checked locking in getInstance.
	 */
	private static volatile MemberHistoryDbService dbService;

	private MemberHistoryDbService() {

	}

	/**
	 * Only the first caller's context is used to reach the DAO session.
	 */
	public static MemberHistoryDbService getInstance(Context context) {
		if (dbService == null) {
			synchronized (MemberHistoryDbService.class) {
				if (dbService == null) {
					dbService = new MemberHistoryDbService();
					dbService.dao = Application.getDaoSession(context).getMemberHistoryDao();
				}
			}
		}

		return dbService;
	}

	public List<Contacts> loadAllContact() {
		List<Contacts> list = new ArrayList<Contacts>();
		for (MemberHistory history : dao.loadAll()) {
			Contacts contacts = new Contacts();
			contacts.setId(history.getContactsId());
			contacts.setNickName(history.getNickName());
			contacts.setFirstLetter(history.getFirstLetter());
			contacts.setGroupId(history.getGroupId());
			// A group object is attached only when a group id was stored. An empty or null id
			// leaves the contact without a group, while the raw group id is still copied above.
			if (!TextUtils.isEmpty(history.getGroupId())) {
				contacts.setGroup(new MemberGroup(history.getGroupId(), history.getGroupTitle()));
			}

			Member member = new Member();
			member.setId(history.getMemberId());
			member.setName(history.getMemberName());
			member.setMobile(history.getMemberMobile());
			member.setImg(history.getMemberImg());
			member.setFirstLetter(history.getMemberFirstLetter());
			// The gender column must hold an integer string, as savaContact writes it; null or
			// other text makes parseInt throw.
			member.setGender(Integer.parseInt(history.getMemberGender()));
			// A null birthday column means none was saved, so the birthday stays unset.
			if (history.getMemberBirthday() != null) {
				member.setBirthday(new Date(Long.parseLong(history.getMemberBirthday())));
			}
			contacts.setMember(member);

			list.add(contacts);
		}
		LogHelper.d("数据库---------加载所有患者，条数=" + list.size());
		return list;
	}

	/**
	 * Every Contacts must have a non-null Member, whose getters are called directly, while the
	 * group may be null.
	 */
	public void savaContact(List<Contacts> list) {
		List<MemberHistory> histories = new ArrayList<MemberHistory>();
		for (Contacts contacts : list) {
			Member member = contacts.getMember();
			MemberGroup group = contacts.getGroup();
			// The leading null is the row key, and the arguments must match the MemberHistory
			// constructor's column order.
			histories.add(new MemberHistory(null, contacts.getId(), contacts.getNickName(),
					contacts.getFirstLetter(), contacts.getGroupId(),
					group == null ? null : group.getTitle(), member.getId(),
					member.getName(), member.getMobile(), member.getImg(),
					member.getFirstLetter(), String.valueOf(member.getGender()),
					member.getBirthday() == null ? null : String.valueOf(member.getBirthday().getTime())));
		}
		// Appends all rows in one transaction and leaves existing rows as they are.
		dao.insertInTx(histories);
		LogHelper.d("数据库---------存入患者，条数=" + histories.size());
	}

	/**
	 * Updates every row stored for that member, which covers duplicates from repeated saves. If
	 * nothing matches, an empty list is updated and no row changes.
	 */
	public void updateContact(String memberId, String groupId, String groupTitle) {
		List<MemberHistory> list = dao.queryBuilder()
				.where(MemberHistoryDao.Properties.MemberId.eq(memberId)).build().list();
		for (MemberHistory history : list) {
			history.setGroupId(groupId);
			history.setGroupTitle(groupTitle);
		}
		// The entities are changed in memory first, then written back together in one transaction.
		dao.updateInTx(list);
		LogHelper.d("数据库---------修改患者分组 memberId=" + memberId);
	}

	public void deleteAll() {
		dao.deleteAll();
		LogHelper.d("数据库---------清空患者表");
	}
}

/*
 * Caches colleague contacts in a local table through a greenDAO DAO and converts between flat
 * DoctorHistory rows and Contacts objects that hold a Doctor with a nested Hospital and
 * department. The friend value acts as the key in both directions: it is stored as a column,
 * reused as the doctor id on load, and used for head-image lookups. The singleton takes its DAO
 * from the application's DAO session on the first getInstance call, and saving only inserts, so
 * deleteAll has to come first when replacing the cache.
 */
package cn.galnotro.cloud.d002.util;

import android.content.Context;

import cn.galnotro.cloud.d002.Application;
import cn.galnotro.cloud.d002.bean.Contacts;
import cn.galnotro.cloud.d002.bean.Doctor;
import cn.galnotro.cloud.d002.bean.Hospital;
import cn.galnotro.cloud.d002.bean.SysDepartment;
import cn.galnotro.cloud.d002.bean.chat.DoctorHistory;
import cn.galnotro.cloud.d002.dao.DoctorHistoryDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 同事医生本地缓存
 */
public class DoctorHistoryDbService {

	/**
	 * Assigned once during singleton creation and shared by all methods.
	 */
	private DoctorHistoryDao dao;

	/**
	 * Volatile so that the unlocked check in getInstance sees a fully published instance.
	 */
	private static volatile DoctorHistoryDbService dbService;

	private DoctorHistoryDbService() {

	}

	/**
	 * Only the first call's context reaches the DAO session; later calls return the same instance
	 * and ignore their context.
	 */
	public static DoctorHistoryDbService getInstance(Context context) {
		if (dbService == null) {
			synchronized (DoctorHistoryDbService.class) {
				if (dbService == null) {
					dbService = new DoctorHistoryDbService();
					dbService.dao = Application.getDaoSession(context).getDoctorHistoryDao();
				}
			}
		}

		return dbService;
	}

	/**
	 * When several rows share the friend value, the first row returned by the query wins. With no
	 * match the result is null.
	 */
	public String loadDoctorHeadImg(String friend) {
		List<DoctorHistory> list = dao.queryBuilder()
				.where(DoctorHistoryDao.Properties.Friend.eq(friend)).build().list();
		return list.size() > 0 ? list.get(0).getHeadimg() : null;
	}

	/**
	 * Always builds a Hospital and a department for each doctor, even when their name columns are
	 * null.
	 */
	public List<Contacts> loadAllDoctor() {
		List<Contacts> list = new ArrayList<Contacts>();
		for (DoctorHistory history : dao.loadAll()) {
			Contacts contacts = new Contacts();
			contacts.setFriend(history.getFriend());
			contacts.setConvId(history.getConvId());

			Doctor doctor = new Doctor();
			// The doctor id is not stored separately but restored from the friend column.
			doctor.setId(history.getFriend());
			doctor.setRealName(history.getRealName());
			doctor.setHeadimg(history.getHeadimg());
			doctor.setFirstLetter(history.getFirstLetter());
			Hospital hospital = new Hospital();
			hospital.setHospitalName(history.getHospitalName());
			doctor.setHospital(hospital);
			SysDepartment dept = new SysDepartment();
			dept.setDeptName(history.getDeptName());
			doctor.setDept(dept);
			contacts.setDoctor(doctor);

			list.add(contacts);
		}
		LogHelper.d("数据库---------加载所有同事，条数=" + list.size());
		return list;
	}

	/**
	 * Each Contacts must carry a non-null Doctor. A missing hospital or department is stored as a
	 * null name.
	 */
	public void savaDoctor(List<Contacts> list) {
		List<DoctorHistory> histories = new ArrayList<DoctorHistory>();
		for (Contacts contacts : list) {
			Doctor doctor = contacts.getDoctor();
			Hospital hospital = doctor.getHospital();
			SysDepartment dept = doctor.getDept();
			// The leading null is the row key, and the remaining arguments must follow the
			// DoctorHistory constructor's column order.
			histories.add(new DoctorHistory(null, doctor.getRealName(), contacts.getFriend(),
					contacts.getConvId(), doctor.getHeadimg(), doctor.getFirstLetter(),
					hospital == null ? null : hospital.getHospitalName(),
					dept == null ? null : dept.getDeptName()));
		}
		// Inserts in a single transaction without removing existing rows, so duplicates accumulate
		// if deleteAll is not called first.
		dao.insertInTx(histories);
		LogHelper.d("数据库---------存入同事，条数=" + histories.size());
	}

	public void deleteAll() {
		dao.deleteAll();
		LogHelper.d("数据库---------清空同事表");
	}
}

/*
 * Builds a greenDAO session around four DAOs for chat, member, consult and doctor history
 * entities. The constructor copies each DAO's config from the shared map, gives the copy its own
 * identity scope of the requested type, creates the DAO bound to this session, and registers it by
 * entity class. The generic entity methods of the base session use that registration to find the
 * matching DAO. clear() empties the four per-session caches.
 */
package cn.galnotro.cloud.d002.dao;

import android.database.sqlite.SQLiteDatabase;

import cn.galnotro.cloud.d002.bean.chat.ChatHistory;
import cn.galnotro.cloud.d002.bean.chat.ConsultHistory;
import cn.galnotro.cloud.d002.bean.chat.DoctorHistory;
import cn.galnotro.cloud.d002.bean.chat.MemberHistory;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig chatHistoryDaoConfig;
    private final DaoConfig memberHistoryDaoConfig;
    private final DaoConfig consultHistoryDaoConfig;
    private final DaoConfig doctorHistoryDaoConfig;

    private final ChatHistoryDao chatHistoryDao;
    private final MemberHistoryDao memberHistoryDao;
    private final ConsultHistoryDao consultHistoryDao;
    private final DoctorHistoryDao doctorHistoryDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the template config in the map. A
        // map without an entry for a DAO class makes get return null, so this line throws
        // NullPointerException.
        chatHistoryDaoConfig = daoConfigMap.get(ChatHistoryDao.class).clone();
        chatHistoryDaoConfig.initIdentityScope(type);

        memberHistoryDaoConfig = daoConfigMap.get(MemberHistoryDao.class).clone();
        memberHistoryDaoConfig.initIdentityScope(type);

        consultHistoryDaoConfig = daoConfigMap.get(ConsultHistoryDao.class).clone();
        consultHistoryDaoConfig.initIdentityScope(type);

        doctorHistoryDaoConfig = daoConfigMap.get(DoctorHistoryDao.class).clone();
        doctorHistoryDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its identity scope, because each DAO is
        // built from its config.
        chatHistoryDao = new ChatHistoryDao(chatHistoryDaoConfig, this);
        memberHistoryDao = new MemberHistoryDao(memberHistoryDaoConfig, this);
        consultHistoryDao = new ConsultHistoryDao(consultHistoryDaoConfig, this);
        doctorHistoryDao = new DoctorHistoryDao(doctorHistoryDaoConfig, this);

        // The key is the entity class, not the DAO class.
        registerDao(ChatHistory.class, chatHistoryDao);
        registerDao(MemberHistory.class, memberHistoryDao);
        registerDao(ConsultHistory.class, consultHistoryDao);
        registerDao(DoctorHistory.class, doctorHistoryDao);
    }
    
    /**
     * Only cached entity instances are dropped; database rows stay untouched.
     */
    public void clear() {
        chatHistoryDaoConfig.getIdentityScope().clear();
        memberHistoryDaoConfig.getIdentityScope().clear();
        consultHistoryDaoConfig.getIdentityScope().clear();
        doctorHistoryDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the same DAO instance for the whole life of the session.
     */
    public ChatHistoryDao getChatHistoryDao() {
        return chatHistoryDao;
    }

    public MemberHistoryDao getMemberHistoryDao() {
        return memberHistoryDao;
    }

    public ConsultHistoryDao getConsultHistoryDao() {
        return consultHistoryDao;
    }

    public DoctorHistoryDao getDoctorHistoryDao() {
        return doctorHistoryDao;
    }

}

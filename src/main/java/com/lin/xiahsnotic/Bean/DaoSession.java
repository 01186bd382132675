/*
 * Builds one DAO per entity from DaoMaster's config map, each with its own copy of the config and
 * an identity scope of the requested type. It registers each DAO under its entity class, so the
 * session's generic entity calls reach the right table. The SqlUtil classes take from a new
 * session just the DAO they need.
 */
package com.lin.xiahsnotic.Bean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session of the DAOs of DaoMaster, in the form greenDAO's generator gives.
 */
public class DaoSession extends AbstractDaoSession {

    private final NoteBeanDao noteBeanDao;
    private final HistoryBeanDao historyBeanDao;
    private final BindActionBeanDao bindActionBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);
        noteBeanDao = new NoteBeanDao(config(daoConfigMap, NoteBeanDao.class, type), this);
        historyBeanDao = new HistoryBeanDao(config(daoConfigMap, HistoryBeanDao.class, type), this);
        bindActionBeanDao = new BindActionBeanDao(config(daoConfigMap, BindActionBeanDao.class, type), this);
        registerDao(NoteBean.class, noteBeanDao);
        registerDao(HistoryBean.class, historyBeanDao);
        registerDao(BindActionBean.class, bindActionBeanDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The map is shared with DaoMaster, so the config is cloned before its identity scope is
        // set; get finds a config for each of the three DAO classes because DaoMaster registers
        // all of them.
        DaoConfig daoConfig = daoConfigMap.get(daoClass).clone();
        daoConfig.initIdentityScope(type);
        return daoConfig;
    }

    public NoteBeanDao getNoteBeanDao() {
        return noteBeanDao;
    }

    public HistoryBeanDao getHistoryBeanDao() {
        return historyBeanDao;
    }

    public BindActionBeanDao getBindActionBeanDao() {
        return bindActionBeanDao;
    }
}

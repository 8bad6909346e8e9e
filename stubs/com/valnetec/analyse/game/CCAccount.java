/* Stand-in for the analytics SDK (a small working replacement): see com.valnetec.CCAnalyse. */
package com.valnetec.analyse.game;

import com.valnetec.CCAnalyse;

public class CCAccount {
    private static CCAccount sCurrent = null;
    private final String mId;
    private String mName;
    private int mLevel;
    private String mGameServer;
    private String mAccountType;

    private CCAccount(String id) {
        mId = id;
    }

    public static CCAccount createAccount(String id) {
        CCAnalyse.record("accountCreate", id);
        return new CCAccount(id);
    }

    public void setName(String name) {
        mName = name;
    }

    public void setLevel(int level) {
        mLevel = level;
    }

    public void setGameServer(String gameServer) {
        mGameServer = gameServer;
    }

    public void setAccountType(String accountType) {
        mAccountType = accountType;
    }

    public static void accountLogin(CCAccount account) {
        sCurrent = account;
        CCAnalyse.record("accountLogin", account.mId, account.mName, account.mLevel,
                account.mGameServer, account.mAccountType);
    }

    public static void accountLogout() {
        CCAnalyse.record("accountLogout", sCurrent == null ? null : sCurrent.mId);
        sCurrent = null;
    }
}

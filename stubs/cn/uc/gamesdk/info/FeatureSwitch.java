/* Stand-in for the channel's sign-in and billing SDK (plain stand-in). */
package cn.uc.gamesdk.info;

public class FeatureSwitch {
    private final boolean mPayHistory;
    private final boolean mSwitchAccount;

    public FeatureSwitch(boolean payHistory, boolean switchAccount) {
        mPayHistory = payHistory;
        mSwitchAccount = switchAccount;
    }

    @Override
    public String toString() {
        return "payHistory=" + mPayHistory + " switchAccount=" + mSwitchAccount;
    }
}

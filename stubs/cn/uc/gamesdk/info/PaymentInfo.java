/* Stand-in for the channel's sign-in and billing SDK (plain stand-in). */
package cn.uc.gamesdk.info;

public class PaymentInfo {
    private String mCustomInfo;
    private String mRoleId;
    private String mRoleName;
    private String mGrade;
    private String mNotifyUrl;
    private int mServerId;
    private float mAmount;

    public void setCustomInfo(String customInfo) {
        mCustomInfo = customInfo;
    }

    public String getCustomInfo() {
        return mCustomInfo;
    }

    public void setRoleId(String roleId) {
        mRoleId = roleId;
    }

    public void setRoleName(String roleName) {
        mRoleName = roleName;
    }

    public void setGrade(String grade) {
        mGrade = grade;
    }

    public void setNotifyUrl(String notifyUrl) {
        mNotifyUrl = notifyUrl;
    }

    public void setServerId(int serverId) {
        mServerId = serverId;
    }

    public void setAmount(float amount) {
        mAmount = amount;
    }

    public float getAmount() {
        return mAmount;
    }

    @Override
    public String toString() {
        return "customInfo=" + mCustomInfo + " role=" + mRoleId + "/" + mRoleName + " grade="
                + mGrade + " serverId=" + mServerId + " amount=" + mAmount + " notifyUrl="
                + mNotifyUrl;
    }
}

/* Stand-in for the analytics SDK (a small working replacement): see com.valnetec.CCAnalyse. */
package com.valnetec.analyse.game;

import com.valnetec.CCAnalyse;

public class CCMission {
    public static void onMissionBegin(String missionId) {
        CCAnalyse.record("missionBegin", missionId);
    }

    public static void onMissionCompleted(String missionId) {
        CCAnalyse.record("missionCompleted", missionId);
    }

    public static void onMissionFailed(String missionId, String cause) {
        CCAnalyse.record("missionFailed", missionId, cause);
    }
}

// Stand-in for the platform's licence check: no licence server is here, so it always refuses.
package kd.hr.hbp.bussiness.cert;

import java.util.HashMap;
import java.util.Map;

public class HRCertCommonHelper {
    public static Map<String, String> verifyCertCount(String appId, String entity, int count) {
        Map<String, String> result = new HashMap<>();
        result.put("infoType", HRCertPromptInfoTypeEnum.FORBIDDEN.getName());
        result.put("message", "No licence for " + entity + ".");
        return result;
    }
}

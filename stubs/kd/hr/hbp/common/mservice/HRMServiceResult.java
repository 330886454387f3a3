// Stand-in for the platform's service result.
package kd.hr.hbp.common.mservice;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class HRMServiceResult {
    private final boolean success;
    private final String message;

    public static HRMServiceResult success() {
        return new HRMServiceResult(true, null);
    }

    public static HRMServiceResult fail(String message) {
        return new HRMServiceResult(false, message);
    }
}

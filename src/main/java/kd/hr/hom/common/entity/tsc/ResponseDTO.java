/*
 * Reply envelope holding a success flag, a message, an onboard type and a typed result.
 */
package kd.hr.hom.common.entity.tsc;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ResponseDTO<T> {
    private Boolean success;
    private String message;
    private String onboardType;
    private T result;
}

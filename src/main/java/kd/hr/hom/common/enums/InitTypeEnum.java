/*
 * Init type codes; "tsc" is the value written into a bill's inittype field.
 */
package kd.hr.hom.common.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum InitTypeEnum {
    ONBRD_NEW_INTEGERATE_TSC("tsc");

    private final String value;
}

/*
 * Enroll status codes; queryValidOnbrdBills treats a bill with either value as no longer valid.
 */
package kd.hr.hom.common.enums;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum OnbrdStatusEnum {
    HAS_ONBRD("2"),
    BREAK_UP("3");

    private final String value;
}

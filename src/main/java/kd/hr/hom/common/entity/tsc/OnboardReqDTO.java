/*
 * The test sends this request as JSON; generateOnbrdBill copies every field except appFileId and
 * appFileNumber onto a bill.
 */
package kd.hr.hom.common.entity.tsc;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OnboardReqDTO {
    private Long candidateId;
    private Long appFileId;
    private Long certificateType;
    private String appFileNumber;
    private String offerNumber;
    private String certificateNumber;
    private String phone;
    private String email;
}

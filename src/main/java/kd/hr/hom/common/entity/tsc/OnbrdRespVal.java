/*
 * Reply result; the test reads enrollStatus and onbrdOfferNumber from its logged JSON form.
 */
package kd.hr.hom.common.entity.tsc;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class OnbrdRespVal {
    private Long appFileId;
    private Long candidateId;
    private String appFileNumber;
    private String offerNumber;
    private String onbrdOfferNumber;
    private String enrollStatus;
}

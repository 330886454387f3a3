/*
 * Contract for building, storing and querying onboarding bills. getInstance returns a new
 * OnbrdBillService on each call, but those instances share one static store, so bills persist
 * between calls.
 */
package kd.hr.hom.business.application.tsc;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hom.business.application.impl.tsc.OnbrdBillService;
import kd.hr.hom.common.entity.tsc.OnboardReqDTO;

public interface IOnbrdBillService {
    static IOnbrdBillService getInstance() {
        return new OnbrdBillService();
    }

    DynamicObject getOnbrdBillByCandidateId(Long candidateId);

    DynamicObject generateOnbrdBill(OnboardReqDTO reqDTO);

    void createOnbrdBill(DynamicObject onbrdBill);

    void updateOnbrdBill(DynamicObject onbrdBill);

    List<DynamicObject> queryValidOnbrdBills();
}

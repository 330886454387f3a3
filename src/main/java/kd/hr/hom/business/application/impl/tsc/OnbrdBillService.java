/*
 * Holds onboarding bills in a static map keyed by candidate id, so every OnbrdBillService instance
 * sees the same bills. generateOnbrdBill only builds an unsaved bill. createOnbrdBill and
 * updateOnbrdBill both store it, replacing any bill already held for that candidate.
 */
package kd.hr.hom.business.application.impl.tsc;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hom.business.application.tsc.IOnbrdBillService;
import kd.hr.hom.common.entity.tsc.OnboardReqDTO;
import kd.hr.hom.common.enums.OnbrdStatusEnum;

// 入职单存于内存，每个候选人一张（最新的）
public class OnbrdBillService implements IOnbrdBillService {
    private static final Map<Long, DynamicObject> BILLS = new ConcurrentHashMap<>();

    @Override
    public DynamicObject getOnbrdBillByCandidateId(Long candidateId) {
        // ConcurrentHashMap throws on a null key, so a null id returns null here instead.
        return null == candidateId ? null : BILLS.get(candidateId);
    }

    @Override
    public DynamicObject generateOnbrdBill(OnboardReqDTO reqDTO) {
        DynamicObject onbrdBill = new DynamicObject();
        onbrdBill.set("candidate", reqDTO.getCandidateId());
        onbrdBill.set("offernumber", reqDTO.getOfferNumber());
        onbrdBill.set("phone", reqDTO.getPhone());
        onbrdBill.set("peremail", reqDTO.getEmail());
        onbrdBill.set("certificatenumber", reqDTO.getCertificateNumber());
        // A null or 0 type leaves certificatetype unset, which makes the certificate duplicate key
        // null.
        if (null != reqDTO.getCertificateType() && 0L != reqDTO.getCertificateType()) {
            DynamicObject certificateType = new DynamicObject();
            certificateType.set("id", reqDTO.getCertificateType());
            onbrdBill.set("certificatetype", certificateType);
        }
        return onbrdBill;
    }

    @Override
    public void createOnbrdBill(DynamicObject onbrdBill) {
        updateOnbrdBill(onbrdBill);
    }

    @Override
    public void updateOnbrdBill(DynamicObject onbrdBill) {
        BILLS.put(onbrdBill.getLong("candidate"), onbrdBill);
    }

    @Override
    public List<DynamicObject> queryValidOnbrdBills() {
        // A bill with no enrollstatus counts as valid; only status "3" (BREAK_UP) and "2"
        // (HAS_ONBRD) drop out.
        return BILLS.values().stream()
            .filter(bill -> !OnbrdStatusEnum.BREAK_UP.getValue().equals(bill.getString("enrollstatus"))
                && !OnbrdStatusEnum.HAS_ONBRD.getValue().equals(bill.getString("enrollstatus")))
            .collect(Collectors.toList());
    }
}

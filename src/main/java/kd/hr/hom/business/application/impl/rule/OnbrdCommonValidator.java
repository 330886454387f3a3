/*
 * Validates and completes onboarding bills held in HomCommonWrapper rows, recording each failure
 * as a message on the row instead of throwing. The three duplicate checks share judgeIfDuplicate.
 * It derives a key from the row's bill and compares it with the same key of every bill that
 * queryValidOnbrdBills returns. The other two methods read the bill's aposition and copy its role
 * or job onto the bill.
 */
package kd.hr.hom.business.application.impl.rule;

import java.util.List;
import java.util.function.Function;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.hr.hom.business.application.rule.IOnbrdCommonValidator;
import kd.hr.hom.business.application.tsc.IOnbrdBillService;
import kd.hr.hom.common.entity.HomCommonWrapper;

public class OnbrdCommonValidator implements IOnbrdCommonValidator {
    @Override
    public void judgeCertificateIfDuplicate(List<HomCommonWrapper> rowDataWrapperList) {
        // The key joins certificate type id and number, e.g. type 1 and number "ID100001" give
        // "1/ID100001"; a bill without a type yields null and is never flagged.
        judgeIfDuplicate(rowDataWrapperList, bill -> null == bill.getDynamicObject("certificatetype") ? null
            : bill.getDynamicObject("certificatetype").getLong("id") + "/" + bill.getString("certificatenumber"));
    }

    @Override
    public void judgePhoneIfDuplicate(List<HomCommonWrapper> rowDataWrapperList) {
        judgeIfDuplicate(rowDataWrapperList, bill -> bill.getString("phone"));
    }

    @Override
    public void judgeEmailIfDuplicate(List<HomCommonWrapper> rowDataWrapperList) {
        judgeIfDuplicate(rowDataWrapperList, bill -> bill.getString("peremail"));
    }

    private void judgeIfDuplicate(List<HomCommonWrapper> rowDataWrapperList, Function<DynamicObject, String> key) {
        // Fetched once per check rather than once per row, so every row is compared with the same
        // snapshot of the store.
        List<DynamicObject> validBills = IOnbrdBillService.getInstance().queryValidOnbrdBills();
        for (HomCommonWrapper wrapper : rowDataWrapperList) {
            String value = key.apply(wrapper.getDataEntity());
            // A null key skips the row, and the identity test keeps a stored bill from matching
            // itself when the row wraps that very object.
            if (null != value && validBills.stream()
                .anyMatch(bill -> bill != wrapper.getDataEntity() && value.equals(key.apply(bill)))) {
                wrapper.addErrorMsg(ResManager.loadKDString("已存在有效入职单。", "OnbrdCommonValidator_0",
                    "hr-hom-business", new Object[0]));
            }
        }
    }

    /**
     * Copies role only when the position has one; otherwise the bill keeps whatever role it had.
     */
    public void initRoleByAposition(List<HomCommonWrapper> rowDataWrapperList) {
        for (HomCommonWrapper wrapper : rowDataWrapperList) {
            DynamicObject position = wrapper.getDataEntity().getDynamicObject("aposition");
            if (null != position && null != position.get("role")) {
                wrapper.getDataEntity().set("role", position.get("role"));
            }
        }
    }

    @Override
    public void initAndCheckJobInfo(List<HomCommonWrapper> rowDataWrapperList) {
        for (HomCommonWrapper wrapper : rowDataWrapperList) {
            DynamicObject position = wrapper.getDataEntity().getDynamicObject("aposition");
            // A position without a job adds an error; a bill with no position passes untouched.
            if (null != position && null == position.get("job")) {
                wrapper.addErrorMsg(ResManager.loadKDString("岗位未关联职位。", "OnbrdCommonValidator_1",
                    "hr-hom-business", new Object[0]));
            }
            else if (null != position) {
                wrapper.getDataEntity().set("ajob", position.get("job"));
            }
        }
    }
}

/*
 * Declares three duplicate checks and the job initialization, and getInstance builds a new
 * OnbrdCommonValidator on each call. initRoleByAposition exists only on that class and needs the
 * concrete type.
 */
package kd.hr.hom.business.application.rule;

import java.util.List;

import kd.hr.hom.business.application.impl.rule.OnbrdCommonValidator;
import kd.hr.hom.common.entity.HomCommonWrapper;

public interface IOnbrdCommonValidator {
    static IOnbrdCommonValidator getInstance() {
        return new OnbrdCommonValidator();
    }

    void judgeCertificateIfDuplicate(List<HomCommonWrapper> rowDataWrapperList);

    void judgePhoneIfDuplicate(List<HomCommonWrapper> rowDataWrapperList);

    void judgeEmailIfDuplicate(List<HomCommonWrapper> rowDataWrapperList);

    void initAndCheckJobInfo(List<HomCommonWrapper> rowDataWrapperList);
}

/*
 * Format checks that return an empty Optional on a match and a localized message otherwise; a null
 * argument throws from String.matches.
 */
package kd.hr.hom.business.application.onbrd;

import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;

public interface IOnbrdCommonAppService {
    static IOnbrdCommonAppService getInstance() {
        return new IOnbrdCommonAppService() {};
    }

    /**
     * certificateType is not consulted; the number must be 6 to 30 ASCII letters or digits, so "1
     * 2" fails.
     */
    default Optional<String> validateCertificateNum(DynamicObject certificateType, String certificateNumber) {
        return certificateNumber.matches("[0-9A-Za-z]{6,30}") ? Optional.empty() : Optional.of(
            ResManager.loadKDString("证件号码格式不正确。", "IOnbrdCommonAppService_0", "hr-hom-business", new Object[0]));
    }

    default Optional<String> validatePhone(String phone) {
        // An optional plus, one digit, then 5 to 19 digits or hyphens, so 6 to 20 characters in
        // all; "12ab" fails.
        return phone.matches("\\+?[0-9][0-9-]{5,19}") ? Optional.empty() : Optional.of(
            ResManager.loadKDString("手机号码格式不正确。", "IOnbrdCommonAppService_1", "hr-hom-business", new Object[0]));
    }

    default Optional<String> validateEmail(String email) {
        // Needs an @ and at least one dot after it, so "a.cn" fails.
        return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+") ? Optional.empty() : Optional.of(
            ResManager.loadKDString("邮箱格式不正确。", "IOnbrdCommonAppService_2", "hr-hom-business", new Object[0]));
    }
}

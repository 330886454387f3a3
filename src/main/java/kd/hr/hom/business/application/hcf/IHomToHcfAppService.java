/*
 * Copies candidate, phone, peremail and certificatenumber from an onboarding bill into a fastjson
 * object and logs it at info level. getInstance returns a new anonymous instance that uses this
 * default method.
 */
package kd.hr.hom.business.application.hcf;

import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.LogFactory;

// 人员档案服务不在本项目中，写入日志
public interface IHomToHcfAppService {
    static IHomToHcfAppService getInstance() {
        return new IHomToHcfAppService() {};
    }

    default void syncInfo(DynamicObject onbrdBill) {
        JSONObject personInfo = new JSONObject();
        for (String field : new String[] {"candidate", "phone", "peremail", "certificatenumber"}) {
            personInfo.put(field, onbrdBill.get(field));
        }
        LogFactory.getLog(IHomToHcfAppService.class).info("IHomToHcfAppService.syncInfo -> {}", personInfo);
    }
}

/*
 * Logs the title and the fastjson form of a response at info level. The test reads replies by
 * splitting output on this logger's name and the arrow, so that format must stay.
 */
package kd.hr.hom.business.domain.service.tsc;

import com.alibaba.fastjson.JSON;

import kd.bos.logging.LogFactory;
import kd.hr.hom.common.entity.tsc.OnbrdRespVal;
import kd.hr.hom.common.entity.tsc.ResponseDTO;

// 回复招聘侧，写入日志
public interface ICreateOnbrdBillDomainService {
    static ICreateOnbrdBillDomainService getInstance() {
        return new ICreateOnbrdBillDomainService() {};
    }

    default void sendOnbrdMsg(ResponseDTO<OnbrdRespVal> respDTO, String msgTitle) {
        LogFactory.getLog(ICreateOnbrdBillDomainService.class).info("{} -> {}", msgTitle, JSON.toJSONString(respDTO));
    }
}

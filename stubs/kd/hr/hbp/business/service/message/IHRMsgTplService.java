// Stand-in for the platform's message consumer interface.
package kd.hr.hbp.business.service.message;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.common.mservice.HRMServiceResult;

public interface IHRMsgTplService {
    HRMServiceResult consumerSaveMsg(DynamicObject msgBodyData);
}

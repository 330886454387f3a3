/*
 * Adds a message to each row whose effectdate is not after its quitdate; rows missing either date
 * pass.
 */
package kd.hr.hom.business.application.onbrd;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.hr.hom.common.entity.HomCommonWrapper;

public interface IValidEntryDateService {
    static IValidEntryDateService getInstance() {
        return new IValidEntryDateService() {};
    }

    default void validEntryDateOfQuitDateByMultiEntity(List<HomCommonWrapper> rowDataWrapperList) {
        for (HomCommonWrapper wrapper : rowDataWrapperList) {
            Date effectDate = (Date) wrapper.getDataEntity().get("effectdate");
            Date quitDate = (Date) wrapper.getDataEntity().get("quitdate");
            // Equal dates also fail; with quitdate at 1000 ms, an effectdate of 500 fails and 2000
            // passes.
            if (null != effectDate && null != quitDate && !effectDate.after(quitDate)) {
                wrapper.addErrorMsg(ResManager.loadKDString("入职日期须晚于离职日期。", "IValidEntryDateService_0",
                    "hr-hom-business", new Object[0]));
            }
        }
    }
}
